/*
 * Drives the top-up and cash-out screens under Robolectric against the local Backend. It checks
 * both what the screens show and the effect on the customer's balance and ledger. Before each
 * test, signIn grants permissions, signs in the customer with phone 081234567890, sets that
 * customer's balance to 1,500,000 and starts the Backend. The tests then compare the balance,
 * backend.received() or backend.ledger against that start. Pages inside one activity are reached
 * with Screens.step, and later activities with awaitNextActivity and follow.
 */
package com.obdaren.emoney.cash;

import static com.obdaren.emoney.Screens.click;
import static com.obdaren.emoney.Screens.message;
import static com.obdaren.emoney.Screens.type;
import static com.obdaren.emoney.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.activity.TransactionReceiptActivity;
import com.obdaren.emoney.emoney_activity.EmoneyRiwayatActivity;
import com.obdaren.emoney.emoney_activity.tarik_tunai.EmoneyVoucherCCMReceiptActivity;
import com.obdaren.emoney.emoney_activity.tarik_tunai.ccm.EmoneyNewVoucherCCMActivity;
import com.obdaren.emoney.emoney_activity.tarik_tunai.transfer_bank.EmoneyTransferBankActivity;
import com.obdaren.emoney.emoney_activity.topup.EmoneyTopupActivity;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

/** J42 top-up at Indomaret, J43 cash-out voucher, J44 transfer to a bank and its status. */
@RunWith(RobolectricTestRunner.class)
public class TopUpAndCashOutTest {

    private Backend backend;
    private Customer budi;

    @Before
    public void signIn() throws Exception {
        Screens.grantAll();
        budi = Screens.signIn("081234567890");
        budi.balance = 1500000;
        // The Backend.start instance is kept so the tests can count its received requests and read
        // its ledger.
        backend = Backend.start();
    }

    /** J42: Indomaret → the QR to show, the EAN-8 barcode and the 30-minute countdown. */
    @Test
    public void topUpAtIndomaretShowsCodesAndCountdown() throws Exception {
        Activity topUp = Screens.start(EmoneyTopupActivity.class, new Intent());
        click(topUp, R.id.llIndomaret);
        Activity indomaret = Screens.follow(shadowOf(topUp).getNextStartedActivity());
        click(indomaret, R.id.llQrTopup);
        // Idling the main looper for two seconds lets the codes render and the countdown tick, so
        // 30:00 has fallen to 29:5x by the last assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("65833254asdasda12asdsakh121asdasd121sd212jsad", Screens.readCode((ImageView) indomaret.findViewById(R.id.ivQrCode)));
        // The barcode carries the first eight characters of the QR payload, the length an EAN-8
        // holds.
        assertEquals("65833254", Screens.readCode((ImageView) indomaret.findViewById(R.id.ivBarcode)));
        assertTrue(((TextView) indomaret.findViewById(R.id.tvCountDown)).getText().toString().matches("29:5\\d"));
    }

    /** J43: a nominal → the stand-in's voucher terms → PIN → the voucher code, the nominal debited. */
    @Test
    public void cashOutVoucher() throws Exception {
        final EmoneyNewVoucherCCMActivity ccm = Screens.start(EmoneyNewVoucherCCMActivity.class, new Intent());
        View step1 = Screens.step(ccm, 0).getView();
        click(step1, R.id.llBuatVoucher);
        // Tapping create before any nominal is picked only raises a message.
        assertEquals("Belum ada nominal voucher yang terpilih", message());

        // Picks the second row (index 1), which the next assertions show as Rp. 100,000 with a
        // 24-hour term.
        Screens.row((RecyclerView) step1.findViewById(R.id.rvNewVoucher), 1).findViewById(R.id.llContainer).performClick();
        click(step1, R.id.llBuatVoucher);
        final View step2 = Screens.step(ccm, 1).getView();
        until(() -> step2.isShown());
        String shown = Screens.describe(ccm);
        assertTrue(shown, shown.contains("Rp. 100,000") && shown.contains("24 jam"));

        // A five-digit PIN is refused on the screen: the request count taken here must be
        // unchanged after the tap, so nothing reached the Backend.
        int requests = backend.received().size();
        type(step2, R.id.etPin, "12345");
        click(step2, R.id.llBuatVoucher);
        assertEquals(requests, backend.received().size());

        type(step2, R.id.etPin, "123456");
        click(step2, R.id.llBuatVoucher);
        Intent next = Screens.awaitNextActivity(ccm);
        assertEquals(EmoneyVoucherCCMReceiptActivity.class.getName(), next.getComponent().getClassName());
        Activity receipt = Screens.follow(next);
        // 1,500,000 minus the 100,000 voucher leaves 1,400,000, and the newest ledger row (index
        // 0) carries type "72".
        assertEquals(1400000, budi.balance);
        assertEquals("72", backend.ledger.of(budi).get(0).transactionType);
        assertEquals("Rp. 100,000", ((TextView) receipt.findViewById(R.id.tvNominalVoucher)).getText().toString());
        // The voucher code is shown as exactly twelve digits.
        assertTrue(((TextView) receipt.findViewById(R.id.tvKodeVoucher)).getText().toString().matches("\\d{12}"));
    }

    /** J44: bank (searched) → account and amount → confirm with PIN → receipt; then its status from the history. */
    @Test
    public void transferToBankAndItsStatus() throws Exception {
        final EmoneyTransferBankActivity transfer = Screens.start(EmoneyTransferBankActivity.class, new Intent());
        final RecyclerView banks = (RecyclerView) transfer.findViewById(R.id.rvTransferBank);
        // The bank list fills asynchronously, so the test waits for its three banks before
        // filtering; typing "bc" then leaves one.
        until(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 3);
        type(transfer, R.id.etSearchBank, "bc");
        assertEquals(1, banks.getAdapter().getItemCount());
        Screens.row(banks, 0).findViewById(R.id.llContainer).performClick();

        View amount = Screens.step(transfer, 1).getView();
        type(amount, R.id.etNoRek, "1234567890");
        // Zero is refused locally. The unknown account 999 is refused only after the Backend
        // answers, which is why until waits for that message.
        type(amount, R.id.etNominalTransfer, "0");
        click(amount, R.id.llLanjutkanTransfer);
        assertEquals("Nominal tidak valid!", message());
        type(amount, R.id.etNoRek, "999");
        type(amount, R.id.etNominalTransfer, "100000");
        click(amount, R.id.llLanjutkanTransfer);
        until(() -> "Rekening tujuan tidak ditemukan".equals(message()));

        type(amount, R.id.etNoRek, "1234567890");
        click(amount, R.id.llLanjutkanTransfer);
        // A known account moves to step 2, whose confirmation shows the account holder's name
        // returned by the inquiry.
        final View confirm = Screens.step(transfer, 2).getView();
        until(() -> confirm.isShown());
        assertTrue(Screens.describe(transfer).contains("Andi Wijaya"));
        type(confirm, R.id.etPin, "123456");
        click(confirm, R.id.llKonfirmasiTransfer);

        Intent next = Screens.awaitNextActivity(transfer);
        assertEquals("Transfer berhasil dilakukan", ShadowToast.getTextOfLatestToast());
        // A 100,000 transfer debits 106,500, which is 6,500 above the amount, so 1,393,500
        // remains.
        assertEquals(1500000 - 106500, budi.balance);
        Ledger.Row row = backend.ledger.of(budi).get(0);
        assertEquals("75", row.transactionType);
        // The receipt must quote the reference number held by the newest ledger row.
        assertTrue(Screens.describe(Screens.follow(next)).contains("No Ref: " + row.referenceNumber));

        // the history row of type 75 asks the stand-in for the transfer's status
        EmoneyRiwayatActivity history = Screens.start(EmoneyRiwayatActivity.class, new Intent());
        // The history row is found by the ledger row's description. The receipt it opens shows the
        // holder's name again, fetched as the transfer's status.
        Screens.tap((RecyclerView) history.findViewById(R.id.rvRiwayatPembayaran), row.description);
        next = Screens.awaitNextActivity(history);
        assertEquals(TransactionReceiptActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.describe(Screens.follow(next)).contains("Andi Wijaya"));
    }
}
