/*
 * Walks the send-money flow against the Backend: picking a contact on home, choosing an
 * institution in its dialog, entering the amount, confirming with the PIN, then sharing the
 * receipt as an image and as a PDF. Two helpers build a Contact and open the confirm screen
 * directly with an inquiry reply, so the refusal tests skip the earlier screens. Money is checked
 * on the Customer objects and on the Backend ledger rows, which the activities reach only through
 * their requests.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdaren.emoney.Screens;
import com.obdaren.emoney.component.InstitutionSelectDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_fragment.home.HomeTransferFragment;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class EmoneyKirimUangActivityTest {

    /**
     * Builds a Contact with only a name and a phone set. The phone is kept as typed, with spaces
     * or +62 included, so the screens' own number handling is exercised; the request-money tests
     * use this helper too.
     */
    static Contact contact(String name, String phone) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setPhone(phone);
        return contact;
    }

    /** The confirm screen as EmoneyKirimUangActivity opens it, with the stand-in's inquiry reply. */
    static Activity confirm(Customer to, String amount) {
        // The inquiry JSON puts PEDE| before the receiver's phone in customerReference and carries
        // the amount as a string. The receiver's name and nametag come from the Customer so the
        // confirm screen can show them.
        String inquiry = "{\"customerReference\":\"PEDE|" + to.phone + "\",\"amount\":\"" + amount + "\",\"description\":\"\","
                + "\"accountNumber\":\"PEDE|x\",\"receiverName\":\"" + to.name + "\",\"receiverNickname\":\"" + to.nametag + "\"}";
        // tipe sesama is the extra the confirm screen receives for this kind of transfer.
        return Screens.start(EmoneyKirimUangConfirmActivity.class,
                new Intent().putExtra("rest_result", inquiry).putExtra("tipe", "sesama"));
    }

    /** J15: contact → institution → amount → PIN → "Terkirim!"; the money moves; the proof is shared as an image and a PDF. */
    @Test
    public void sendMoneyToAContact() throws Exception {
        Backend backend = Backend.start();
        // The sender starts with 200000 and the receiver with 10000, so a transfer of 50000 should
        // leave 150000 and 60000.
        Customer sender = Screens.newPlusCustomer("Andi Pratama", 200000);
        Customer receiver = Screens.newCustomerWithBalance("Dewi Lestari", 10000);
        Screens.grantAll();
        Screens.signIn(sender.phone);
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        HomeTransferFragment contacts = EmoneyMintaUangActivityTest.contacts(home);
        // The contact's phone is put in international form; for 081298765432 it gives +62
        // 812-98765432, and the lookup below must still send the stored number.
        contacts.onContactClickListener(contact("Dewi", "+62 " + receiver.phone.substring(1, 4) + "-" + receiver.phone.substring(4)));
        contacts.getView().findViewById(R.id.llKirimUang).performClick();
        // The institution dialog appears only after the inquiry returns, so the test waits for it
        // to be the latest dialog.
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof InstitutionSelectDialog);
        InstitutionSelectDialog institutions = (InstitutionSelectDialog) ShadowDialog.getLatestDialog();
        // The dialog's text reports two accounts for the number, as the Backend reply gave them.
        assertTrue(((TextView) institutions.findViewById(R.id.tvInstitutionCode)).getText().toString().contains("memiliki 2 akun"));
        // Checks that the number sent to transfer/inquiryInstitutionEmoney was turned back into
        // the receiver's stored form.
        assertEquals(receiver.phone, backend.lastRequest("transfer/inquiryInstitutionEmoney").param("mobilePhone"));
        institutions.onInstitutionSelected("PEDE");
        // Choosing the institution and pressing select starts the amount screen from home, which
        // is why the next activity is awaited on home.
        institutions.findViewById(R.id.tvSelect).performClick();

        // follow turns the recorded Intent into a running activity.
        Activity amount = Screens.follow(Screens.awaitNextActivity(home));
        assertTrue(amount instanceof EmoneyKirimUangActivity);
        ((EditText) amount.findViewById(R.id.etAmount)).setText("50000");
        amount.findViewById(R.id.llKirimUangSekarang).performClick();

        final Activity confirm = Screens.follow(Screens.awaitNextActivity(amount));
        assertTrue(Screens.describe(confirm).contains("Dewi Lestari"));
        // The confirm screen writes the amount as Rp. 50,000, with a comma, unlike the dotted
        // balance on home.
        assertTrue(Screens.describe(confirm).contains("Rp. 50,000"));
        ((EditText) confirm.findViewById(R.id.etPin)).setText("112233");
        confirm.findViewById(R.id.llKonfirmasiKirimUang).performClick();
        // The send is asynchronous, and the header changes to Terkirim! only after the Backend
        // reply.
        Screens.until(() -> "Terkirim!".equals(((TextView) confirm.findViewById(R.id.tvMengirim)).getText().toString()));

        // The sender's first ledger row must be the debit just made; type 71 is the sending side
        // and 72, checked below, is the receiving side.
        Ledger.Row row = backend.ledger.of(sender).get(0);
        assertEquals("71", row.transactionType);
        // The reference number and time on the receipt must match the ledger row, with the time
        // rendered by Ledger.format.
        assertEquals(row.referenceNumber, ((TextView) confirm.findViewById(R.id.tvKodeTransaksi)).getText().toString());
        assertEquals(Ledger.format(row.date), ((TextView) confirm.findViewById(R.id.tvWaktuTransaksi)).getText().toString());
        assertEquals(150000, sender.balance);
        assertEquals(60000, receiver.balance);
        assertEquals("72", backend.ledger.of(receiver).get(0).transactionType);

        confirm.findViewById(R.id.llBagikan).performClick();
        MaterialDialog share = (MaterialDialog) ShadowDialog.getLatestDialog();
        Intent image = Screens.shareOnAndroid7(confirm, () -> Screens.tap(share.getRecyclerView(), "Screenshot file"));
        assertEquals(Intent.ACTION_CHOOSER, image.getAction());
        assertEquals("image/*", ((Intent) image.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("content", Screens.stream(image).getScheme());
        // The share button must be visible again after the screenshot, or the second share below
        // could not be clicked.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.llBagikan).getVisibility());

        confirm.findViewById(R.id.llBagikan).performClick();
        // Taps the PDF entry in the share list.
        Screens.tap(share.getRecyclerView(), "PDF file");
        // The next started intent must carry the type application/pdf.
        Intent pdf = shadowOf(confirm).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The PDF must also exist as a non-empty file in the Pdf folder the code names on external
        // storage.
        File[] files = new File(android.os.Environment.getExternalStorageDirectory(), "Pede/Pdf").listFiles();
        assertTrue(files.length > 0 && files[0].length() > 0);
    }

    /** A wrong PIN and a short balance are refused with the stand-in's message, and no money moves. */
    @Test
    public void wrongPinAndShortBalanceAreRefused() throws Exception {
        // A balance of 30000 covers the first attempt of 20000, which fails on the PIN, but not
        // the second one of 40000.
        Customer sender = Screens.newPlusCustomer("Budi Hartono", 30000);
        Customer receiver = Screens.newCustomerWithBalance("Eka Putri", 0);
        Screens.signIn(sender.phone);

        // Opens the confirm screen directly with an inquiry for 20000; 999999 is not the PIN the
        // Backend expects, while 112233 below is.
        Activity wrongPin = confirm(receiver, "20000");
        ((EditText) wrongPin.findViewById(R.id.etPin)).setText("999999");
        wrongPin.findViewById(R.id.llKonfirmasiKirimUang).performClick();
        Screens.awaitMessage("PIN yang Anda masukkan salah");

        Activity tooMuch = confirm(receiver, "40000");
        ((EditText) tooMuch.findViewById(R.id.etPin)).setText("112233");
        tooMuch.findViewById(R.id.llKonfirmasiKirimUang).performClick();
        // With the right PIN, 40000 is more than the balance of 30000, so the Backend answers with
        // the balance message.
        Screens.awaitMessage("Saldo Anda tidak mencukupi");

        assertEquals(30000, sender.balance);
        assertEquals(0, receiver.balance);
        // Neither attempt may write a ledger row or change a balance.
        assertTrue(Backend.start().ledger.of(sender).isEmpty());
    }

    /** A number nobody has in Pede gets IB-1009 with argument 71, which the amount screen names. */
    @Test
    public void unknownRecipientHasNoPedeAccount() throws Exception {
        Screens.signIn(Screens.newPlusCustomer("Citra Ayu", 50000).phone);
        // Starts the amount screen directly with institution PEDE and a number, written with
        // spaces, that no Customer owns.
        Activity amount = Screens.start(EmoneyKirimUangActivity.class, new Intent()
                .putExtra("institutionCode", "PEDE").putExtra("contact", contact("Tetangga", "0899 1111 2222")));
        ((EditText) amount.findViewById(R.id.etAmount)).setText("10000");
        amount.findViewById(R.id.llKirimUangSekarang).performClick();

        Screens.awaitMessage("Akun Tujuan tidak mempunyai rekening Pede");
        // No next activity means the flow stopped on the amount screen after the message.
        assertEquals(null, shadowOf(amount).getNextStartedActivity());
    }
}
