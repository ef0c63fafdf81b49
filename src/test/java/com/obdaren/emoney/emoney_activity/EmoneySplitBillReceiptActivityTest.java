/*
 * Builds split bills, which the screens call Patungan, through the payment menu, the contact
 * picker and the camera, and follows them into the ledger, the history and the detail screen.
 * newSplit signs in the maker and loads the chosen payers as contacts. It adds one row per payer
 * and fills the shares, total and description, then returns the menu before continuing so callers
 * can check its validation first. send continues to the receipt screen and waits until it reports
 * the split as sent. The first test checks what is sent, listed and shared and reminds one payer.
 * The second pays one share, refuses the other and checks that the bill closes.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdaren.emoney.Screens;
import com.obdaren.emoney.component.ApproveRequestDialog;
import com.obdaren.emoney.component.RejectRequestDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class EmoneySplitBillReceiptActivityTest {

    /** The split-bill step 2 of "Patungan" with the payers picked from the contact list and their shares typed. */
    static Activity newSplit(Customer maker, String total, Customer[] payers, String[] shares) throws Exception {
        Screens.grantAll();
        Screens.signIn(maker.phone);
        ArrayList<Contact> book = new ArrayList<Contact>();
        for (Customer payer : payers) {
            book.add(EmoneyKirimUangActivityTest.contact(payer.name, payer.phone));
        }
        // Clearing the accounts lets the wait below see when the menu has loaded its own contact
        // list.
        UserSession.getInstance().setAccounts(null);
        Activity menu = Screens.start(PaymentMenuActivity.class, new Intent().putExtra("pilih", 6));
        // The phone book the menu reads (empty here) is replaced by these contacts.
        Screens.until(() -> UserSession.getInstance().getAccounts() != null);
        // Replaces the list the menu loaded with the payers, so the picker shows exactly these
        // contacts.
        UserSession.getInstance().setAccounts(book);
        menu.findViewById(R.id.llBuatSplitBill).performClick();
        // Each payer needs a full round trip: add a row, pick the contact in the started picker,
        // wait for it to finish, then pass its result back to the menu.
        for (Customer payer : payers) {
            menu.findViewById(R.id.llAddSplitBill).performClick();
            Intent pick = Screens.awaitNextActivity(menu);
            Activity picker = Screens.follow(pick);
            Screens.tap((RecyclerView) picker.findViewById(R.id.rvKontak), payer.name);
            Screens.until(picker::isFinishing);
            shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        }
        // In each share row the child at index 1 is the EditText for that payer's share.
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.splitBillView);
        for (int i = 0; i < shares.length; i++) {
            ((EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).setText(shares[i]);
        }
        ((EditText) menu.findViewById(R.id.etAmount)).setText(total);
        ((EditText) menu.findViewById(R.id.etDesc)).setText("Makan malam");
        // Not yet continued, so a caller can still click continue itself and check the refusal.
        return menu;
    }

    /** Continues from step 2 to the receipt screen and sends the split bill there. */
    static Activity send(Activity menu) throws Exception {
        menu.findViewById(R.id.llLanjutkan).performClick();
        final Activity receipt = Screens.follow(Screens.awaitNextActivity(menu));
        receipt.findViewById(R.id.llLanjutkan).performClick();
        // The receipt screen sends the split on its own continue button; the wait ends when its
        // status shows "Sukses!".
        Screens.until(() -> "Sukses!".equals(((TextView) receipt.findViewById(R.id.tvStatus)).getText().toString()));
        return receipt;
    }

    /** J22: contacts and shares → the receipt sends it → each payer has a share to pay, the list and the detail show it. */
    @Test
    public void splitABillWithContacts() throws Exception {
        Customer maker = Screens.newCustomerWithBalance("Sinta Dewi", 0);
        Customer tono = Screens.newCustomerWithBalance("Tono Sugiarto", 0);
        Customer umi = Screens.newCustomerWithBalance("Umi Kalsum", 0);
        // The shares add up to 110000 against a total of 100000, so continue is refused.
        Activity menu = newSplit(maker, "100000", new Customer[] {tono, umi}, new String[] {"60000", "50000"});
        menu.findViewById(R.id.llLanjutkan).performClick();
        // The first share is then lowered to 30000, making 80000, which no longer exceeds the
        // total.
        Screens.awaitMessage("Total tagihan yang ditagihkan melebihi jumlah tagihan!");
        ((EditText) ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.splitBillView)).getChildAt(0)).getChildAt(1)).setText("30000");

        // The bill photo, taken with the camera screen; the start-up screen makes its folder.
        new File(Environment.getExternalStorageDirectory(), "Pede/Captured").mkdirs();
        menu.findViewById(R.id.ivCaptureImage).performClick();
        // The photo source is chosen from the MaterialDialog list by its text.
        Screens.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), "Ambil dari kamera");
        Intent capture = Screens.awaitNextActivity(menu);
        Activity camera = Screens.follow(capture);
        camera.findViewById(R.id.fabTakePicture).performClick();
        camera.findViewById(R.id.fabDone).performClick();
        // Feeding the camera result back must show the taken photo in ivResult.
        shadowOf(menu).receiveResult(capture, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ivResult).getVisibility());

        Activity receipt = send(menu);
        // The request recorded under the inquirySplit route went to the path ending in
        // inquirySplitPost.
        assertEquals("/rest/requestMoney/inquirySplitPost", Backend.start().lastRequest("requestMoney/inquirySplit").path);
        String sent = Screens.describe(receipt);
        // The receipt shows the 100000 total, not the 80000 sum of the shares, and lists each
        // payer's name over their @nametag.
        assertTrue(sent, sent.contains("Rp. 100,000") && sent.contains("Tono Sugiarto\n@" + tono.nametag + "\n")
                && sent.contains("Umi Kalsum\n@" + umi.nametag + "\n"));
        // The bill photo must reach the requestSplit request as a non-empty multipart file.
        assertTrue(Backend.start().lastRequest("requestMoney/requestSplit").files.get("billFile").length > 0);
        Ledger.Row bill = Backend.start().ledger.of(maker).get(0);
        // The bill is stored in the maker's ledger and each share in the payer's ledger, and the
        // share points back to the bill through its billId extra.
        assertEquals("SB", bill.transactionType);
        Ledger.Row share = Backend.start().ledger.of(tono).get(0);
        assertEquals("M0", share.transactionType);
        assertEquals(30000, share.amount);
        assertEquals(String.valueOf(bill.id), share.extra.get("billId"));

        Activity list = Screens.start(PaymentMenuActivity.class, new Intent().putExtra("pilih", 6));
        Screens.until(() -> ((RecyclerView) list.findViewById(R.id.rvSplitBillTerakhir)).getAdapter() != null);
        // The menu's list of recent split bills now holds just this one.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvSplitBillTerakhir)).getAdapter().getItemCount());

        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        // The maker's history shows the bill as "Patungan: " plus its description; tapping it
        // opens the detail screen.
        Screens.tap(EmoneyRiwayatActivityTest.history(riwayat), "Patungan: Makan malam");
        Activity detail = Screens.follow(Screens.awaitNextActivity(riwayat));
        String shown = Screens.describe(detail);
        assertTrue(shown, shown.contains("Pending!") && shown.contains("Makan malam") && shown.contains("@" + umi.nametag));
        // One detail row per payer.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvSplitBillReceipt)).getAdapter().getItemCount());
        // The receipt and the detail share their screenshot.
        for (Activity screen : new Activity[] {receipt, detail}) {
            // Both screens share through the same button, and the shared stream must be a content
            // URI.
            Intent chooser = Screens.shareOnAndroid7(screen, screen.findViewById(R.id.llSimpanBagikan)::performClick);
            assertEquals("content", Screens.stream(chooser).getScheme());
            // The share button is visible again once sharing is done.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.llSimpanBagikan).getVisibility());
        }

        // J19 from the detail: a pending share is reminded.
        Screens.tap((RecyclerView) detail.findViewById(R.id.rvSplitBillReceipt), "Tono Sugiarto");
        // Tapping Tono's row in the detail opens the reminder dialog; its yes button sends the
        // reminder for Tono's share.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.until(() -> "Notifikasi reminder telah dikirimkan ke user terkait".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(share.id), Backend.start().lastRequest("requestMoney/remindRequest").param("requestId"));
    }

    /** J18: one payer pays the share from the history's patungan panel, the other refuses; the bill is then closed. */
    @Test
    public void payAndRefuseSplitShares() throws Exception {
        Customer maker = Screens.newCustomerWithBalance("Vina Amelia", 0);
        Customer wawan = Screens.newCustomerWithBalance("Wawan Setiadi", 50000);
        Customer yuni = Screens.newCustomerWithBalance("Yuni Rahayu", 50000);
        // The two 30000 shares add up to 60000, below the 90000 total, which the menu accepts.
        send(newSplit(maker, "90000", new Customer[] {wawan, yuni}, new String[] {"30000", "30000"}));

        Screens.signIn(wawan.phone);
        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        // A payer's history lists the share under the bare description, while the maker's lists it
        // with the "Patungan: " prefix.
        Screens.tap(EmoneyRiwayatActivityTest.history(riwayat), "Makan malam");
        Screens.until(() -> riwayat.findViewById(R.id.llPatungan).isShown());
        assertEquals("Rp. 30,000", ((TextView) riwayat.findViewById(R.id.tvPatunganAmount)).getText().toString());
        riwayat.findViewById(R.id.llBayarSekarang).performClick();
        ApproveRequestDialog pay = (ApproveRequestDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.etPin)).setText("112233");
        pay.findViewById(R.id.btn_yes).performClick();
        assertTrue(Screens.describe(Screens.follow(Screens.awaitNextActivity(riwayat))).contains("SUKSES!"));
        // Wawan goes from 50000 to 20000 and the maker from 0 to 30000.
        assertEquals(20000, wawan.balance);
        assertEquals(30000, maker.balance);

        Screens.signIn(yuni.phone);
        Activity other = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(EmoneyRiwayatActivityTest.history(other), "Makan malam");
        Screens.until(() -> other.findViewById(R.id.llPatungan).isShown());
        other.findViewById(R.id.llTolak).performClick();
        RejectRequestDialog refuse = (RejectRequestDialog) ShadowDialog.getLatestDialog();
        // The refusal is confirmed without a note.
        refuse.findViewById(R.id.btn_yes).performClick();
        assertTrue(Screens.describe(Screens.follow(Screens.awaitNextActivity(other))).contains("DITOLAK!"));
        // Refusing moves no money.
        assertEquals(50000, yuni.balance);

        Screens.signIn(maker.phone);
        Activity mine = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(EmoneyRiwayatActivityTest.history(mine), "Patungan: Makan malam");
        // With one share paid and the other refused, the maker's detail reports the bill closed.
        assertTrue(Screens.describe(Screens.follow(Screens.awaitNextActivity(mine))).contains("Patungan Closed!"));
    }
}
