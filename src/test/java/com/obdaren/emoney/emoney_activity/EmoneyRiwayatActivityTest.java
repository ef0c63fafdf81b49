/*
 * Exercises the transaction history screen against ledger rows and money requests that the Backend
 * holds. The first test seeds the ledger directly and reads the history list and the statement
 * tab. The other tests create requests through EmoneyMintaUangActivityTest.ask, then sign in as
 * the payer and act on them from the history. Those actions are approve with PIN, reject with a
 * note, refusal for a wrong PIN or too little balance, and a reminder sent by the requester.
 * Balances and ledger statuses on the Customer and Ledger objects are checked after each action.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.component.ApproveRequestDialog;
import com.obdaren.emoney.component.RejectRequestDialog;
import com.obdaren.emoney.component.ReminderDialog;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

/**
 * Runs each test on Robolectric's simulated Android; all screens are driven on the main thread
 * through Screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoneyRiwayatActivityTest {

    /**
     * Package-visible so the split-bill tests can find the same history list.
     */
    static RecyclerView history(Activity riwayat) {
        return (RecyclerView) riwayat.findViewById(R.id.rvRiwayatPembayaran);
    }

    /** J20 and J21: the history and the statement tab are built from the stand-in's ledger. */
    @Test
    public void historyAndStatementShowTheLedger() throws Exception {
        Backend backend = Backend.start();
        Customer customer = Screens.newCustomerWithBalance("Joni Iskandar", 100000);
        // Each balance change is paired with a ledger record, because the history is built from
        // the records while the balance moves separately.
        backend.ledger.debit(customer, "112233", 20000);
        Ledger.Row sent = backend.ledger.record(customer, "71", "Kirim Uang ke Kiki", "Sukses", 20000);
        backend.ledger.credit(customer, 5000);
        backend.ledger.record(customer, "72", "Terima Uang dari Lala", "Sukses", 5000);
        Screens.signIn(customer.phone);

        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        // The adapter is attached only after the history has loaded, so the rows are read once it
        // exists.
        Screens.until(() -> history(riwayat).getAdapter() != null);
        String rows = Screens.texts(history(riwayat));
        assertTrue(rows, rows.contains("Kirim Uang ke Kiki") && rows.contains("Rp. 20,000") && rows.contains(sent.referenceNumber));
        assertTrue(rows, rows.contains("Terima Uang dari Lala") && rows.contains("Sukses"));

        ((TabLayout) riwayat.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The statement list may not exist until its tab has loaded, so both the view and its
        // adapter are checked.
        Screens.until(() -> riwayat.findViewById(R.id.rvMutasiRekening) != null
                && ((RecyclerView) riwayat.findViewById(R.id.rvMutasiRekening)).getAdapter() != null);
        RecyclerView statement = (RecyclerView) riwayat.findViewById(R.id.rvMutasiRekening);
        // Two rows, one for each record added above.
        assertEquals(2, statement.getAdapter().getItemCount());
        // Robolectric does not lay the list out on its own; measuring and laying it out at 1080 by
        // 3000 creates the child rows read below.
        statement.measure(0, 0);
        statement.layout(0, 0, 1080, 3000);
        assertTrue(Screens.texts(statement).contains("Kirim Uang ke Kiki"));
        // The amount on the row at index 1 is drawn in colorStatusBarRed.
        assertEquals(riwayat.getResources().getColor(R.color.colorStatusBarRed),
                ((TextView) statement.getChildAt(1).findViewById(R.id.tvAmount)).getCurrentTextColor());
    }

    /** J17: the payer opens an incoming request, pays it with the PIN and sees the receipt; another is refused with a reason. */
    @Test
    public void approveAndRejectIncomingRequests() throws Exception {
        Customer requester = Screens.newCustomerWithBalance("Lukman Hakim", 0);
        Customer payer = Screens.newCustomerWithBalance("Maya Sari", 60000);
        // Both requests are raised before signing in as the payer, so the payer's history already
        // lists them.
        EmoneyMintaUangActivityTest.ask(requester, payer, "25000", "Makan siang");
        EmoneyMintaUangActivityTest.ask(requester, payer, "10000", "");
        Screens.signIn(payer.phone);

        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        // Tapping the row by its amount opens the request panel inside the same activity, not a
        // new screen.
        Screens.tap(history(riwayat), "Rp. 25,000");
        Screens.until(() -> riwayat.findViewById(R.id.llKirimUang).isShown());
        assertEquals("Lukman Hakim (" + requester.phone + ")", ((TextView) riwayat.findViewById(R.id.tvKontak)).getText().toString());
        assertEquals("Makan siang", ((EditText) riwayat.findViewById(R.id.etNotes)).getText().toString());
        riwayat.findViewById(R.id.llApprove).performClick();
        ApproveRequestDialog approve = (ApproveRequestDialog) ShadowDialog.getLatestDialog();
        ((EditText) approve.findViewById(R.id.etPin)).setText("112233");
        approve.findViewById(R.id.btn_yes).performClick();

        Activity receipt = Screens.follow(Screens.awaitNextActivity(riwayat));
        String paid = Screens.describe(receipt);
        assertTrue(paid, paid.contains("SUKSES!") && paid.contains("Lukman Hakim") && paid.contains("Makan siang"));
        // The payer goes from 60000 to 35000 and the requester from 0 to 25000.
        assertEquals(35000, payer.balance);
        assertEquals(25000, requester.balance);
        // The requester's ledger has the paid 25000 request at index 1 and the 10000 one at index
        // 0, as the status check after the rejection shows.
        assertEquals("Sukses", Backend.start().ledger.of(requester).get(1).status);

        // A fresh history screen is started so the list reflects the payment just made.
        Activity again = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(history(again), "Rp. 10,000");
        Screens.until(() -> again.findViewById(R.id.llKirimUang).isShown());
        again.findViewById(R.id.llReject).performClick();
        RejectRequestDialog reject = (RejectRequestDialog) ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.etNotes)).setText("Sudah lunas");
        reject.findViewById(R.id.btn_yes).performClick();

        String refused = Screens.describe(Screens.follow(Screens.awaitNextActivity(again)));
        assertTrue(refused, refused.contains("DITOLAK!") && refused.contains("Sudah lunas"));
        // Rejecting moves no money: the payer stays at 35000.
        assertEquals(35000, payer.balance);
        assertEquals("Ditolak", Backend.start().ledger.of(requester).get(0).status);
    }

    /** Paying a request with a wrong PIN or more than the balance is refused and moves nothing. */
    @Test
    public void approvalNeedsThePinAndTheBalance() throws Exception {
        Customer requester = Screens.newCustomerWithBalance("Nana Lestari", 0);
        Customer payer = Screens.newCustomerWithBalance("Oki Setiawan", 5000);
        EmoneyMintaUangActivityTest.ask(requester, payer, "8000", "");
        Screens.signIn(payer.phone);

        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(history(riwayat), "Rp. 8,000");
        Screens.until(() -> riwayat.findViewById(R.id.llKirimUang).isShown());
        riwayat.findViewById(R.id.llApprove).performClick();
        ApproveRequestDialog approve = (ApproveRequestDialog) ShadowDialog.getLatestDialog();
        ((EditText) approve.findViewById(R.id.etPin)).setText("000000");
        approve.findViewById(R.id.btn_yes).performClick();
        // The wrong PIN is refused first and the dialog stays open, so the same dialog is used
        // again below.
        Screens.awaitMessage("PIN yang Anda masukkan salah");
        ((EditText) approve.findViewById(R.id.etPin)).setText("112233");
        approve.findViewById(R.id.btn_yes).performClick();
        // With the right PIN the payer still has only 5000 of the 8000 asked for, so the payment
        // is refused for balance.
        Screens.awaitMessage("Saldo Anda tidak mencukupi");

        assertEquals(5000, payer.balance);
        assertEquals(0, requester.balance);
        // After both refusals the payer's ledger entry stays Pending.
        assertEquals("Pending", Backend.start().ledger.of(payer).get(0).status);
    }

    /** J19: the requester taps a pending request of their own and sends a reminder. */
    @Test
    public void remindAPendingRequest() throws Exception {
        Customer requester = Screens.newCustomerWithBalance("Putu Ayu", 0);
        Customer payer = Screens.newCustomerWithBalance("Rudi Hartono", 0);
        EmoneyMintaUangActivityTest.ask(requester, payer, "15000", "");

        Activity riwayat = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        Screens.tap(history(riwayat), "Rp. 15,000");
        // Tapping a pending request of one's own opens the reminder dialog directly instead of the
        // payment panel.
        ReminderDialog reminder = (ReminderDialog) ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.btn_yes).performClick();

        Screens.until(() -> "Notifikasi reminder telah dikirimkan ke user terkait".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder names the request by its ledger id.
        assertEquals(String.valueOf(Backend.start().ledger.of(requester).get(0).id),
                Backend.start().lastRequest("requestMoney/remindRequest").param("requestId"));
        assertTrue(!reminder.isShowing());
        // The reminder closes its dialog and starts no other screen.
        assertEquals(null, shadowOf(riwayat).getNextStartedActivity());
    }
}
