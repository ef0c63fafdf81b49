/*
 * Exercises the QR screen and the merchant payment screens it leads to, with a customer signed in
 * and a Backend whose ledger and customer balances are checked after each payment. QR images are
 * read back into text with Screens.readCode. Scanning is simulated by reaching into the barcode
 * view's private callback field and handing it a result, so no camera is involved. Each payment
 * goes through PIN entry: an empty PIN or an invalid amount is refused with a message, a wrong PIN
 * leaves the balance unchanged, and the right PIN debits the balance and shows the finished view.
 * Screens.until and looper idling wait out the asynchronous requests.
 */
package com.obdaren.emoney.payment_qr;

import static com.obdaren.emoney.Screens.click;
import static com.obdaren.emoney.Screens.message;
import static com.obdaren.emoney.Screens.type;
import static com.obdaren.emoney.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantActivity;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.obdaren.emoney.emoney_activity.EmoneyScanActivity;
import com.obdaren.emoney.emoney_fragment.qr.AccountQrFragment;
import com.obdaren.emoney.emoney_fragment.qr.OneTimeQrFragment;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_activity.EmoneyConfirmPembayaranScanQRActivity;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.emoney_activity.EmoneyKirimUangActivity;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

/** J37-J40: the QR screen (own QR, one-time QR, scanning) and the merchant payments it leads to. */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest {

    private Backend backend;
    private Customer budi;

    @Before
    public void signIn() throws Exception {
        Screens.grantAll();
        budi = Screens.signIn("081234567890");
        // Started after signIn; the tests read balances and the ledger from this Backend.
        backend = Backend.start();
        // Clears any one-time code left by an earlier test, so the one-time page has to ask for a
        // new one.
        UserSession.getInstance().setOneTimeQrCode(null);
    }

    /** J38: PIN → the stand-in's one-time code shown as a QR with its validity. */
    @Test
    public void oneTimeQrShowsTheStandInsCode() throws Exception {
        final Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        ((TabLayout) scan.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 holds the QR pages; idling lets the pager attach its fragments before anything on
        // them is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(scan, R.id.llGenerateQRKFC);

        // The PIN prompt is a dialog, so its views are looked up in the dialog window's decor view
        // rather than in the Activity.
        View pinDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(pinDialog, R.id.etPin, "123456");
        click(pinDialog, R.id.btn_yes);
        // The validity text appears only after the Backend has answered.
        until(() -> ((TextView) scan.findViewById(R.id.tvInformation)).getText().toString().contains("Berlaku hingga"));

        assertTrue(((TextView) scan.findViewById(R.id.tvInformation)).getText().toString()
                .startsWith("Tunjukkan kode QR ini ke Toko/Merchant ExamplePay.\nBerlaku hingga : "));
        // The QR image decodes to exactly the code the Backend issued to this customer.
        assertEquals(budi.oneTimeQr, read(page(scan, OneTimeQrFragment.class)));
    }

    /** J37: the account QR made at Home, scanned by another Pede Plus customer, opens sending money to this account. */
    @Test
    public void accountQrLeadsAnotherCustomerToSendMoney() throws Exception {
        // Cleared so that the wait below shows Home creating the code afresh.
        UserSession.getInstance().setQrCode(null);
        Screens.start(EmoneyHomeActivity.class, new Intent());
        until(() -> UserSession.getInstance().getQrCode() != null);
        Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        ((TabLayout) scan.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // ivNext moves the pager to the account QR page.
        click(scan, R.id.ivNext);
        String code = read(page(scan, AccountQrFragment.class));
        // The account code has three fields separated by ;;, namely a fixed tag, the name and the
        // phone number.
        assertEquals("PeDe;;Budi Santoso;;081234567890", code);

        // The session switches to a second customer, and verify status 2 is set before the code is
        // scanned.
        Screens.signIn("081298765432");
        UserSession.getInstance().setVerifyStatus(2);
        Intent next = scanned(Screens.start(EmoneyScanActivity.class, new Intent()), code);
        assertEquals(EmoneyKirimUangActivity.class.getName(), next.getComponent().getClassName());
        // The payee arrives as a Serializable Contact carrying the name and phone from the scanned
        // code.
        Contact payee = (Contact) next.getSerializableExtra("contact");
        assertEquals("081234567890", payee.getPhone());
        assertEquals("Budi Santoso", payee.getName());
    }

    /** J39: a merchant's QR with a fixed bill → merchant screen → PIN → paid, bill and admin debited. */
    @Test
    public void scanMerchantAndPayItsBill() throws Exception {
        Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        final EmoneyMerchantActivity merchant = (EmoneyMerchantActivity) Screens.follow(scanned(scan, "360012345678901"));
        String shown = Screens.describe(merchant);
        // A bill of 25,000 plus 1,000 admin gives the 26,000 total that is debited below.
        assertTrue(shown, shown.contains("Kopi Kenangan Sudirman") && shown.contains("Rp. 25,000") && shown.contains("Rp. 26,000"));

        long before = budi.balance;
        click(merchant, R.id.llKonfirmasiPembayaran);
        // An empty PIN is refused with a message, and no payment is made.
        assertEquals("PIN masih kosong", message());

        type(merchant, R.id.etPin, "111111");
        click(merchant, R.id.llKonfirmasiPembayaran);
        // A wrong PIN is rejected and the balance stays where it was.
        until(() -> message() != null && message().equals("PIN yang Anda masukkan salah"));
        assertEquals(before, budi.balance);

        type(merchant, R.id.etPin, "123456");
        click(merchant, R.id.llKonfirmasiPembayaran);
        until(() -> merchant.findViewById(R.id.llSelesai).getVisibility() == View.VISIBLE);
        assertEquals("Pembayaran berhasil dilakukan", ShadowToast.getTextOfLatestToast());
        // The total of 26,000 is debited, not the bill of 25,000.
        assertEquals(before - 26000, budi.balance);
        Ledger.Row row = backend.ledger.of(budi).get(0);
        // The ledger row records the transaction type of this merchant payment and the full amount
        // including admin.
        assertEquals("64", row.transactionType);
        assertEquals(26000, row.amount);
        // On Android 7 and later the screenshot is offered as a content URI rather than a file
        // URI.
        assertEquals("content", shareScreenshot(merchant));
    }

    /** Bagikan, Screenshot file, as on Android 7 and later: the scheme of the file offered; the buttons are back. */
    private static String shareScreenshot(Activity screen) throws Exception {
        // shareOnAndroid7 runs the clicks in the lambda and returns the chooser intent they
        // produced.
        Intent chooser = Screens.shareOnAndroid7(screen, () -> {
            click(screen, R.id.llBagikan);
            Screens.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), "Screenshot file");
        });
        // The share button must be visible again once the chooser has been fired.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBagikan).getVisibility());
        return Screens.stream(chooser).getScheme();
    }

    /** J39: a merchant QR with an open amount: the amount the payer types is what is paid. */
    @Test
    public void scanMerchantAndPayTheTypedAmount() throws Exception {
        Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        final EmoneyMerchantActivity merchant = (EmoneyMerchantActivity) Screens.follow(scanned(scan, "WARUNG-BU-TINI"));
        // A code without a fixed bill makes the screen show an amount field.
        assertEquals(View.VISIBLE, merchant.findViewById(R.id.llInputAmount).getVisibility());

        long before = budi.balance;
        type(merchant, R.id.etPin, "123456");
        click(merchant, R.id.llKonfirmasiPembayaran);
        // An empty amount is refused even when the PIN is filled in, and 0 is refused too, so the
        // amount must be positive.
        assertEquals("Nominal transaksi tidak valid", message());
        type(merchant, R.id.etAmount, "0");
        click(merchant, R.id.llKonfirmasiPembayaran);
        assertEquals("Nominal transaksi tidak valid", message());

        type(merchant, R.id.etAmount, "15000");
        click(merchant, R.id.llKonfirmasiPembayaran);
        until(() -> merchant.findViewById(R.id.llSelesai).getVisibility() == View.VISIBLE);
        // Only the typed 15,000 is debited, with no admin added.
        assertEquals(before - 15000, budi.balance);
    }

    /** J40: an offline merchant's RTSM QR → amount → PIN → paid, the balance refreshed. */
    @Test
    public void scanOfflineMerchantAndPay() throws Exception {
        Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        // An RTSM code carries a merchant id and name separated by ;; and leads to the offline
        // merchant screen.
        Intent next = scanned(scan, "RTSM;;RT0001;;Toko Sinar Jaya");
        assertEquals(EmoneyMerchantOfflineActivity.class.getName(), next.getComponent().getClassName());
        final Activity offline = Screens.follow(next);
        assertTrue(Screens.describe(offline).contains("Toko Sinar Jaya"));

        // The offline flow has two steps: the amount is validated first, then the PIN.
        click(offline, R.id.llLanjutkanPembayaran);
        assertEquals("Nominal transaksi tidak valid", message());
        type(offline, R.id.etNominalTransaksi, "20000");
        click(offline, R.id.llLanjutkanPembayaran);
        // The confirm step shows the amount again with a thousands comma.
        assertTrue(Screens.describe(offline), Screens.describe(offline).contains("Rp. 20,000"));
        click(offline, R.id.llKonfirmasiPembayaran);
        assertEquals("PIN masih kosong", message());

        long before = budi.balance;
        type(offline, R.id.etPin, "123456");
        click(offline, R.id.llKonfirmasiPembayaran);
        until(() -> "Pembayaran berhasil dilakukan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 20000, budi.balance);
        // Offline payments are recorded with a different transaction type from the merchant
        // payment above.
        assertEquals("67", backend.ledger.of(budi).get(0).transactionType);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llSelesai).getVisibility());
        assertEquals("content", shareScreenshot(offline));
    }

    /**
     * J41 (nothing in the tree starts it): a Pede account's details → pay → PIN → paid to that account → Home.
     */
    @Test
    public void confirmQrPaymentToAPedeAccount() throws Exception {
        // The payee's record, so that both sides of the transfer can be checked.
        Customer siti = backend.customers.byPhone("081298765432");
        // The screen shows only what the extras give it; the amount is passed as a String and is
        // shown without grouping.
        EmoneyConfirmPembayaranScanQRActivity confirm = Screens.start(EmoneyConfirmPembayaranScanQRActivity.class, new Intent()
                .putExtra("merchantName", "Siti Aminah").putExtra("invoice", "INV-7").putExtra("amount", "12000").putExtra("accountNumber", siti.phone));
        assertTrue(Screens.describe(confirm).contains("Rp. 12000"));
        click(confirm, R.id.llBayarSekarang);
        // Step 1 is the PIN fragment; it is shown only after the click has been processed.
        final View pin = Screens.step(confirm, 1).getView();
        until(() -> pin.isShown());

        click(pin, R.id.llKonfirmasiPembayaran);
        assertEquals("PIN masih kosong", message());
        long before = budi.balance;
        long sitiBefore = siti.balance;
        type(pin, R.id.etPin, "123456");
        click(pin, R.id.llKonfirmasiPembayaran);
        // A successful payment leads to Home.
        assertEquals(EmoneyHomeActivity.class.getName(), Screens.awaitNextActivity(confirm).getComponent().getClassName());
        assertEquals("Pembayaran berhasil dilakukan", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 12000, budi.balance);
        assertEquals(sitiBefore + 12000, siti.balance);
        // Both the inquiry request and the transfer request reached the Backend at their Post
        // paths.
        assertEquals("/emoney/rest/transfer/inquiryEmoneyPost", backend.lastRequest("transfer/inquiryEmoney").path);
        assertEquals("/emoney/rest/transfer/emoneyqrPost", backend.lastRequest("transfer/emoneyqr").path);
    }

    /** Back on the PIN step returns to the details; recreated screens start over with one copy of each step. */
    @Test
    public void pinStepGoesBackAndRecreatedScreensStartOver() throws Exception {
        // Built through a controller so that the test can recreate the screen.
        ActivityController<EmoneyConfirmPembayaranScanQRActivity> confirm = Robolectric.buildActivity(EmoneyConfirmPembayaranScanQRActivity.class, new Intent()
                .putExtra("merchantName", "Siti Aminah").putExtra("invoice", "INV-7").putExtra("amount", "12000").putExtra("accountNumber", "081298765432")).setup();
        click(confirm.get(), R.id.llBayarSekarang);
        until(() -> Screens.step(confirm.get(), 1).isVisible());
        // Back on step 1 returns to step 0 instead of finishing the screen.
        confirm.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.get().isFinishing());
        assertTrue(Screens.step(confirm.get(), 0).isVisible());
        confirm.recreate();
        // After recreation exactly two step fragments exist, so the restored fragments are not
        // added a second time.
        assertEquals(2, confirm.get().getSupportFragmentManager().getFragments().size());

        ActivityController<EmoneyMerchantOfflineActivity> offline = Robolectric.buildActivity(EmoneyMerchantOfflineActivity.class, new Intent()
                .putExtra("merchantId", "RT0001").putExtra("merchantName", "Toko Sinar Jaya")).setup();
        type(offline.get(), R.id.etNominalTransaksi, "20000");
        click(offline.get(), R.id.llLanjutkanPembayaran);
        offline.recreate();
        assertEquals(2, offline.get().getSupportFragmentManager().getFragments().size());
        // The recreated offline screen is back on step 0 even though it had moved on to step 1.
        assertTrue(Screens.step(offline.get(), 0).isVisible());
    }

    /** A code that is neither a merchant nor a Pede account QR gets the scanner's snackbar. */
    @Test
    public void badCodeGetsTheSnackbar() throws Exception {
        Activity scan = Screens.start(EmoneyScanActivity.class, new Intent());
        // A code with the account tag but only one field after it matches neither accepted format.
        feed(scan, "PeDe;;0812");
        // Nothing is started; the scanner shows its failure snackbar instead.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(Screens.describe(scan), Screens.describe(scan).contains("Scan QRCode gagal."));
    }

    /** The view of one page of the QR tab (own QR or one-time QR). */
    private static View page(Activity scan, Class<? extends Fragment> type) {
        // The QR tab is the fragment in R.id.container, and its child fragments are the pages.
        Fragment pager = ((FragmentActivity) scan).getSupportFragmentManager().findFragmentById(R.id.container);
        return Screens.child(pager, type).getView();
    }

    /** The text a scanner reads from the page's QR image. */
    private static String read(View page) throws Exception {
        // Decodes the bitmap held by the ImageView with id qr.
        return Screens.readCode((ImageView) page.findViewById(R.id.qr));
    }

    /** Feeds the text a camera would read to the scan fragment's result handler and waits for the screen it opens. */
    private static Intent scanned(Activity scan, String text) throws Exception {
        feed(scan, text);
        return Screens.awaitNextActivity(scan);
    }

    private static void feed(Activity scan, String text) throws Exception {
        CompoundBarcodeView scanner = (CompoundBarcodeView) scan.findViewById(R.id.barcodeScanner);
        // BarcodeView keeps its handler in a private field named callback; reflection fetches it
        // so a result can be delivered without a camera.
        Field callback = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner.getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Handling the result may post work to the main looper, so the looper is idled before the
        // caller checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
