/*
 * Covers sending and opening a gift through PaymentMenuActivity's gift tab (pilih 7), the
 * receipt's refusals, the amount screen's range check and the tab fragments after recreation. The
 * send test walks template, contact, amount and note to EmoneyGiftReceiptActivity. It then signs
 * in as the recipient, opens the gift from the history and accepts it, checking both balances and
 * the one ledger row as it moves from Pending to Sukses. step lets each test reach a gift page by
 * class without keeping fragment references.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentHadiahFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentSplitBillFragment;
import com.obdaren.emoney.emoney_fragment.payment.hadiah.PaymentHadiahStep2;
import com.obdaren.emoney.emoney_fragment.payment.hadiah.PaymentHadiahStep3;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class EmoneyGiftReceiptActivityTest {

    /** The gift tab's step of the type. */
    static <T extends Fragment> T step(PaymentMenuActivity menu, Class<T> type) {
        // Looks up the gift tab's fragment in the menu, then the child of the requested class
        // inside it.
        return Screens.child(Screens.fragment(menu, PaymentHadiahFragment.class), type);
    }

    /** J23 then J24: template → recipient → amount and note → the receipt sends the gift; the recipient opens and accepts it. */
    @Test
    public void sendAGiftAndOpenIt() throws Exception {
        Backend backend = Backend.start();
        Customer sender = Screens.newPlusCustomer("Zaki Maulana", 80000);
        Customer friend = Screens.newCustomerWithBalance("Ani Yudhoyono", 1000);
        Screens.grantAll();
        Screens.signIn(sender.phone);
        PaymentMenuActivity menu = Screens.start(PaymentMenuActivity.class, new Intent().putExtra("pilih", 7));
        Screens.tap((RecyclerView) menu.findViewById(R.id.rvGiftTemplate), "Terima Kasih");
        // The contact goes straight to step 2's listener, skipping the picker, and step 3 then
        // waits for the lookup to return the account name.
        step(menu, PaymentHadiahStep2.class).onContactClickListener(EmoneyKirimUangActivityTest.contact("Ani", friend.phone));
        final View step3 = step(menu, PaymentHadiahStep3.class).getView();
        Screens.until(() -> "Ani Yudhoyono".equals(((TextView) step3.findViewById(R.id.tvNamaAkun)).getText().toString()));

        step3.findViewById(R.id.llTentukanNominal).performClick();
        Intent ask = Screens.awaitNextActivity(menu);
        Activity amount = Screens.follow(ask);
        ((EditText) amount.findViewById(R.id.etAmount)).setText("20000");
        amount.findViewById(R.id.llLanjutkan).performClick();
        // receiveResult hands the amount screen's result intent to the menu, after which step 3
        // shows 20000 formatted as Rp. 20,000.
        shadowOf(menu).receiveResult(ask, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        assertEquals("Rp. 20,000", ((TextView) step3.findViewById(R.id.tvNominalHadiah)).getText().toString());
        ((EditText) step3.findViewById(R.id.etNote)).setText("Makasih ya");
        step3.findViewById(R.id.llKirimkanSekarang).performClick();

        final Activity receipt = Screens.follow(Screens.awaitNextActivity(menu));
        String shown = Screens.describe(receipt);
        assertTrue(shown, shown.contains("Ani Yudhoyono") && shown.contains("Rp. 20,000") && shown.contains("Makasih ya"));
        receipt.findViewById(R.id.llLanjutkan).performClick();
        // Sending is complete once the done button appears, and the status line must be visible
        // with it.
        Screens.until(() -> receipt.findViewById(R.id.llSelesai).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.tvStatus).getVisibility());
        // The sender's 80,000 drops by 20,000 to 60,000 at once, while the recipient holds one
        // ledger row of type GM that is still Pending.
        assertEquals(60000, sender.balance);
        Ledger.Row gift = backend.ledger.of(friend).get(0);
        assertEquals("GM", gift.transactionType);
        assertEquals("Pending", gift.status);

        Screens.signIn(friend.phone);
        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(EmoneyRiwayatActivityTest.history(riwayat), "Hadiah dari Zaki Maulana");
        Activity open = Screens.follow(Screens.awaitNextActivity(riwayat));
        String opened = Screens.describe(open);
        assertTrue(opened, opened.contains("Zaki Maulana") && opened.contains("Rp. 20,000") && opened.contains(gift.referenceNumber));
        open.findViewById(R.id.llTerima).performClick();
        // Accepting finishes the opened screen and raises the recipient's 1,000 to 21,000. The
        // same row object now reads Sukses, so the row is updated in place rather than a new one
        // added.
        Screens.until(open::isFinishing);
        assertEquals("Hadiah berhasil diterima", ShadowToast.getTextOfLatestToast());
        assertEquals(21000, friend.balance);
        assertEquals("Sukses", gift.status);
    }

    /** A gift over the balance, or to a number that is not a Pede member, is refused and takes nothing. */
    @Test
    public void giftsNeedBalanceAndAMember() throws Exception {
        Customer sender = Screens.newPlusCustomer("Bayu Aji", 5000);
        Customer friend = Screens.newCustomerWithBalance("Cici Paramida", 0);
        Screens.signIn(sender.phone);
        // The gift template is built by hand so EmoneyGiftReceiptActivity can be started directly
        // with its extras.
        com.obdaren.emoney.model.AccountInfo template = new com.obdaren.emoney.model.AccountInfo();
        template.setId("1");
        template.setImagePath("/files/gift/ulang-tahun.png");

        Activity tooMuch = Screens.start(EmoneyGiftReceiptActivity.class, new Intent().putExtra("giftTemplate", template)
                .putExtra("contact", EmoneyKirimUangActivityTest.contact("Cici", friend.phone)).putExtra("amount", 9000).putExtra("notes", ""));
        // 9,000 against a 5,000 balance is refused with a message.
        tooMuch.findViewById(R.id.llLanjutkan).performClick();
        Screens.awaitMessage("Saldo Anda tidak mencukupi");

        Activity stranger = Screens.start(EmoneyGiftReceiptActivity.class, new Intent().putExtra("giftTemplate", template)
                .putExtra("contact", EmoneyKirimUangActivityTest.contact("Orang", "0899 0000 1111")).putExtra("amount", 1000).putExtra("notes", ""));
        // A phone number that belongs to no Customer is refused as not a member.
        stranger.findViewById(R.id.llLanjutkan).performClick();
        Screens.awaitMessage("Penerima belum menjadi member Pede");

        // Neither refusal takes anything: the balance is still 5,000 and the recipient has no
        // ledger row.
        assertEquals(5000, sender.balance);
        assertTrue(Backend.start().ledger.of(friend).isEmpty());

        // The recipient picked on the gift's contact search is looked up at the transfer inquiry.
        com.obdaren.emoney.session.UserSession.getInstance().setAccounts(new java.util.ArrayList<com.obdaren.emoney.contact.Contact>());
        // Selecting a contact on the gift search screen must send a transfer/inquiryEmoney request
        // whose json parameter carries that phone. The request's full path ends in Post.
        Screens.start(EmoneySearchContactHadiahActivity.class, new Intent()).onContactSelected(EmoneyKirimUangActivityTest.contact("Cici", friend.phone));
        Screens.until(() -> Backend.start().lastRequest("transfer/inquiryEmoney") != null
                && Backend.start().lastRequest("transfer/inquiryEmoney").param("json").contains(friend.phone));
        assertEquals("/emoney/rest/transfer/inquiryEmoneyPost", Backend.start().lastRequest("transfer/inquiryEmoney").path);
    }

    /** Zeros, or an amount past what the gift amount holds, are refused on the amount screen. */
    @Test
    public void giftAmountMustBeAboveZeroAndInRange() throws Exception {
        Activity amount = Screens.start(EmoneyGiftAmountActivity.class, new Intent());
        // 000 parses to zero and 99999999999 is beyond Integer.MAX_VALUE (2,147,483,647). Each
        // raises the same message, and the screen never finishes.
        for (String typed : new String[] {"000", "99999999999"}) {
            ((EditText) amount.findViewById(R.id.etAmount)).setText(typed);
            amount.findViewById(R.id.llLanjutkan).performClick();
            Screens.awaitMessage("Nominal tidak valid!");
        }
        assertFalse(amount.isFinishing());
    }

    /** Turning the phone rebuilds the gift and split-bill pages with one set of steps each. */
    @Test
    public void recreatedMenuHasOneSetOfSteps() throws Exception {
        Screens.signIn(Screens.newPlusCustomer("Gita Savitri", 0).phone);
        ActivityController<PaymentMenuActivity> controller = Robolectric.buildActivity(PaymentMenuActivity.class, new Intent().putExtra("pilih", 7)).setup();
        controller.recreate();
        PaymentMenuActivity menu = controller.get();
        // Three gift steps and two split-bill steps after recreate show that restored child
        // fragments were not added again.
        assertEquals(3, Screens.fragment(menu, PaymentHadiahFragment.class).getChildFragmentManager().getFragments().size());
        assertEquals(2, Screens.fragment(menu, PaymentSplitBillFragment.class).getChildFragmentManager().getFragments().size());
        // the contacts permission granted after the recreation reaches the gift page shown
        menu.onRequestPermissionsResult(0, new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, new int[] {0, 0});
    }
}
