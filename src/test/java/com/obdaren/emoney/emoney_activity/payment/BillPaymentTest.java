/*
 * Runs every bill category of the payment menu end to end. A tab fragment or input screen gathers
 * the customer number, a confirm screen takes the PIN, and the receipt screen shows the result,
 * while the Backend's billers answer and its ledger records the charge. The static helpers chain
 * these steps: menu opens a tab, page finds its fragment view, submit fills an input screen and
 * returns the confirm intent, pay enters the PIN and returns the receipt, and assertPaid checks
 * balance, ledger row and receipt text. Every customer starts at 2000000 through signIn, which
 * assertPaid relies on. Further tests cover receipt sharing, input refused before any request,
 * wrong PIN, short balance and unknown numbers.
 */
package com.obdaren.emoney.emoney_activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.obdaren.emoney.Screens;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.emoney_activity.payment.air.PaymentAirInputActivity;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpConfirmActivity;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpInputActivity;
import com.obdaren.emoney.emoney_activity.payment.kereta.PaymentKeretaApiInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PLNPaymentInputActivity;
import com.obdaren.emoney.emoney_activity.payment.telkom.PaymentTelkomConfirmActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentListrikAirFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentPulsaFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTVFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTelkomFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTiketPerjalananFragment;
import com.obdaren.emoney.model.OrderDetails;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Backend;
import standin.Customer;
import standin.Ledger;
import standin.Request;

/** Bill payments from the payment menu's tabs through input and confirm screens to the receipt, on the stand-in's billers. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    /** From login to Home, whose grid on the default device (320x470 dp) opens the category, to the receipt. */
    @Test
    public void phoneCreditFromHomeToReceipt() throws Exception {
        Customer budi = signIn();
        // Adds this device's id to the customer's devices, after which the login below is expected
        // to open Home directly.
        budi.devices.add(AppUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        Activity home = Screens.follow(Screens.awaitNextActivity(Screens.login(budi.phone, budi.pin)));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rvPembayaran);
        // The grid fills only after the category list arrives, so the test waits for all nine
        // cells before reading position 0.
        Screens.until("the nine categories", () -> grid.getChildCount() == 9);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ponsel dan Paket Data", ((TextView) cell.findViewById(R.id.tvPembayaran)).getText().toString());
        cell.findViewById(R.id.llContainer).performClick();
        // The category cell starts the payment menu; following its intent gives the running
        // activity.
        PaymentMenuActivity menu = (PaymentMenuActivity) Screens.follow(Screens.awaitNextActivity(home));
        View page = page(menu, PaymentPulsaFragment.class);
        Screens.tap(page.findViewById(R.id.recycler_view), "Telkomsel");
        Screens.type(page, R.id.customerReffEdit, "081311112222");
        // Tapping a denomination once the provider and number are set starts the confirm screen
        // directly; this tab has no submit button.
        Screens.tap(page.findViewById(R.id.recycler_view), "10,000");

        Intent confirm = Screens.awaitNextActivity(menu);
        assertEquals(PaymentHpConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        Activity receipt = pay(confirm, budi.pin, 1);
        // 11500 is charged for a 10,000 credit, 1500 above its face value, while the receipt still
        // shows the face value.
        assertPaid(budi, 11500, "92", receipt, "Pulsa Telkomsel", "081311112222", "Rp.  10,000");
        // A completed payment also closes the menu it started from.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void dataPackageFromItsTabAndHpInputScreen() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(0);
        View page = page(menu, PaymentPulsaFragment.class);
        Screens.tap(page.findViewById(R.id.recycler_view), "Telkomsel");
        Screens.type(page, R.id.customerReffEdit, "081311112222");
        // Switches the tab to data packages, so the same list now offers packages instead of
        // credit amounts.
        Screens.click(page, R.id.btn_paketdata);
        Screens.tap(page.findViewById(R.id.recycler_view), "Internet 4,5 GB / 30 hari");
        Activity receipt = pay(Screens.awaitNextActivity(menu), budi.pin, 1);
        assertPaid(budi, 55000, "92", receipt, "Paket Telkomsel Data", "Internet 4,5 GB / 30 hari");

        // PaymentHpInputActivity, which nothing starts, with the extras of a chosen denomination
        Activity input = Screens.start(PaymentHpInputActivity.class, new Intent().putExtra("productCode", "TSEL")
                .putExtra("providerCode", "TSEL").putExtra("billerCode", "B001").putExtra("productName", "Telkomsel")
                .putExtra("productDesc", "Pulsa").putExtra("infoHarga", "25000").putExtra("infoBayar", "26000")
                .putExtra("biayaAdmin", "0").putExtra("noHp", "081311112222").putExtra("isBeliPulsa", true));
        // The input screen shows infoBayar (26000 formatted as 26,000), while the confirm screen
        // below shows infoHarga (25000).
        assertTrue(Screens.describe(input).contains("26,000"));
        Screens.click(input, R.id.submit_button);
        Activity confirm = Screens.follow(Screens.awaitNextActivity(input));
        assertTrue(Screens.describe(confirm).contains("IDR 25,000"));
    }

    @Test
    public void postpaidPhoneFromPascabayarTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(0);
        View page = page(menu, PaymentPulsaFragment.class);
        // Waits until the prepaid provider list is shown before switching to the postpaid tab.
        Screens.until("the provider list", () -> Screens.viewShowing(page.findViewById(R.id.recycler_view), "Telkomsel") != null);
        Screens.click(page, R.id.menuTransaksiPasca);
        Screens.tap(page.findViewById(R.id.recycler_view), "Kartu Halo");
        // The Intent overload of submit starts the input screen before typing the number.
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.id_pel_edit, "081198765432"), budi.pin, 2);
        assertPaid(budi, 187500, "82", receipt, "Tagihan Kartu Halo", "ANDI WIJAYA", "Rp.  185,000");
    }

    @Test
    public void plnPrepaidTokenFromListrikTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(1);
        Screens.tap(page(menu, PaymentListrikAirFragment.class).findViewById(R.id.recycler_view), "PLN Prabayar");
        Activity input = Screens.follow(Screens.awaitNextActivity(menu));
        ((Spinner) input.findViewById(R.id.spinnerAmount)).setSelection(1);
        Activity receipt = pay(submit(input, R.id.id_pel_edit, "14012345678"), budi.pin, 4);
        assertPaid(budi, 52500, "8A", receipt, "PLN Prabayar", "SITI RAHAYU", "Stroom / Token");
        // The receipt must carry a token of 20 digits in five dash-separated groups of four.
        assertTrue(Screens.describe(receipt).matches("(?s).*\\d{4}-\\d{4}-\\d{4}-\\d{4}-\\d{4}.*"));
        // The input screen closes too, since this flow started it itself rather than through the
        // menu.
        assertTrue(input.isFinishing());
    }

    @Test
    public void plnPostpaidFromListrikTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(1);
        Screens.tap(page(menu, PaymentListrikAirFragment.class).findViewById(R.id.recycler_view), "PLN Pascabayar");
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.id_pel_edit, "531234567890"), budi.pin, 3);
        assertPaid(budi, 256800, "81", receipt, "PLN Pascabayar", "RINA MARLINA", "00012345-00012678");
    }

    @Test
    public void plnNonTaglistFromListrikTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(1);
        Screens.tap(page(menu, PaymentListrikAirFragment.class).findViewById(R.id.recycler_view), "PLN Non Taglis");
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.id_pel_edit, "5392123456789"), budi.pin, 7);
        assertPaid(budi, 1255000, "91", receipt, "PLN Nontaglist", "Penyambungan Baru");
    }

    @Test
    public void waterFromAirTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(1);
        View page = page(menu, PaymentListrikAirFragment.class);
        // Waits until the product list has been requested before pressing the water button.
        Screens.until("the water list", () -> Backend.start().lastRequest("payment/getProductList") != null);
        Screens.click(page, R.id.water_button);
        Screens.tap(page.findViewById(R.id.recycler_view), "Aetra");
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.id_pel_edit, "1234567"), budi.pin, 0);
        assertPaid(budi, 90000, "80", receipt, "Aetra", "HENDRA GUNAWAN", "ID Pelanggan");
    }

    /** The water button after the stand-in refused the water list: an empty list, no crash. */
    @Test
    public void waterButtonAfterTheListFailed() throws Exception {
        signIn();
        // An unknown session id is what gets the list requests refused in this test.
        UserSession.getInstance().setSessionId("expired");
        PaymentMenuActivity menu = menu(1);
        View page = page(menu, PaymentListrikAirFragment.class);
        // Waits both for the request and for every loading dialog to close, so the refusal has
        // been handled before the button is pressed.
        Screens.until("the refused lists", () -> Backend.start().lastRequest("payment/getProductList") != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        Screens.click(page, R.id.water_button);
        // After a refused list, the water view holds an empty adapter instead of failing.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void telkomFromItsTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(2);
        View page = page(menu, PaymentTelkomFragment.class);
        // Telkom has no provider list; the number and submit lead straight to confirm.
        Screens.type(page, R.id.no_telp_edit, "0227654321");
        Screens.click(page, R.id.submit_button);
        Activity receipt = pay(Screens.awaitNextActivity(menu), budi.pin, 5);
        assertPaid(budi, 367500, "88", receipt, "Telkom", "TOKO MAJU JAYA", "No Telp");
    }

    @Test
    public void trainTicketFromTiketTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(4);
        Screens.tap(page(menu, PaymentTiketPerjalananFragment.class).findViewById(R.id.recycler_view), "Kereta Api");
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.kode_bayar_edit, "KX7R2P"), budi.pin, 6);
        assertPaid(budi, 157500, "86", receipt, "Tiket Kereta Api", "ARGO PARAHYANGAN", "Kode Booking");
    }

    @Test
    public void cableTvFromTvTab() throws Exception {
        Customer budi = signIn();
        PaymentMenuActivity menu = menu(5);
        Screens.tap(page(menu, PaymentTVFragment.class).findViewById(R.id.recycler_view), "Indovision");
        Activity receipt = pay(submit(Screens.awaitNextActivity(menu), R.id.kode_bayar_edit, "401234567890"), budi.pin, 0);
        assertPaid(budi, 301500, "87", receipt, "Indovision", "Super Galaxy");
    }

    @Test
    public void bpjsAndDonasiTabsShowTheirPages() throws Exception {
        signIn();
        // Tabs 3 and 8 show only coming-soon text.
        assertTrue(Screens.describe(menu(3)).contains("Pembayaran BPJS segera hadir"));
        assertTrue(Screens.describe(menu(8)).contains("Donasi segera hadir"));
    }

    @Test
    public void receiptSharesImageAndPdfAndSelesaiRefreshesBalance() throws Exception {
        Customer budi = signIn();
        // Builds the key/value JSON array that the receipt reads from rest_result, as a confirm
        // screen would pass it.
        String rows = "[" + row("No Ref", "900000000042") + "," + row("Tanggal", "15/12/2026 20:00:00") + "," + row("Jenis Layanan", "PLN Prabayar")
                + "," + row("Nomor Meter", "14012345678") + "," + row("Jumlah", "IDR 50,000") + "," + row("Admin Bank", "IDR 2,500")
                + "," + row("Stroom / Token", "1111-2222-3333-4444-5555") + "," + row("Waktu Transaksi", "15 12 2026 20:00:00") + "]";
        EmoneyTransactionReceiptActivity receipt = Screens.start(EmoneyTransactionReceiptActivity.class,
                new Intent().putExtra("transaksi", 4).putExtra("rest_result", rows));
        String shown = Screens.describe(receipt);
        // Amounts sent as IDR appear as Rp. on the receipt, and the Waktu Transaksi row is left
        // out.
        assertTrue(shown, shown.contains("Rp.  50,000") && shown.contains("1111-2222-3333-4444-5555") && !shown.contains("Waktu Transaksi"));
        // Back is ignored, so the receipt stays open until Selesai.
        receipt.onBackPressed();
        assertFalse(receipt.isFinishing());

        // Bagikan, PDF File: the token template filled in, saved under Walleta/Pdf and sent as a PDF
        share(receipt, "PDF File");
        Intent pdf = shadowOf(receipt).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // Takes the last entry of that folder's listing as the PDF just written.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Walleta/Pdf").listFiles();
        String text = new PdfTextExtractor(new PdfReader(saved[saved.length - 1].getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("1111-2222-3333-4444-5555") && text.contains("14012345678") && text.contains("900000000042"));

        // Bagikan, Screenshot file: a JPEG of the receipt offered through the chooser
        Intent chooser = Screens.shareOnAndroid7(receipt, () -> share(receipt, "Screenshot file"));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Reading at least one byte shows that the shared URI resolves to content.
        assertTrue(receipt.getContentResolver().openInputStream(Screens.stream(chooser)).read() >= 0);
        // The done button is still shown after sharing.
        assertTrue(receipt.findViewById(R.id.done_button).isShown());

        // Selesai: the balance from the stand-in, then the receipt closes
        budi.balance = 1234567;
        Screens.click(receipt, R.id.done_button);
        Screens.until("the receipt closing", receipt::isFinishing);
        // The new balance is stored formatted with IDR and thousands separators.
        assertEquals("IDR 1,234,567", UserSession.getInstance().getBalance());
    }

    @Test
    public void emptyNumberAndEmptyPinAreRefusedBeforeAnyRequest() throws Exception {
        signIn();
        // Baseline request count; only list loads may follow it.
        int before = Backend.start().received().size();
        PaymentMenuActivity menu = menu(0);
        View page = page(menu, PaymentPulsaFragment.class);
        Screens.tap(page.findViewById(R.id.recycler_view), "Telkomsel");
        // A denomination tapped with the number still empty is refused.
        Screens.tap(page.findViewById(R.id.recycler_view), "10,000");
        Screens.awaitMessage("No Handphone belum terisi");

        Screens.click(page(menu, PaymentTelkomFragment.class), R.id.submit_button);
        Screens.awaitMessage("Nomor Telepon tidak boleh kosong");
        Activity pln = Screens.start(PLNPaymentInputActivity.class, new Intent().putExtra("namaProduk", "PLN Prabayar"));
        Screens.click(pln, R.id.submit_button);
        Screens.awaitMessage("ID Pelanggan tidak boleh kosong");
        Screens.click(Screens.start(PaymentKeretaApiInputActivity.class, new Intent()), R.id.submit_button);
        Screens.awaitMessage("Kode Bayar tidak boleh kosong");

        // A minimal inquiry result with no rows is enough to open the Telkom confirm screen.
        Activity confirm = Screens.start(PaymentTelkomConfirmActivity.class, new Intent().putExtra("rest_result", "{\"inquiryData\":\"INQ1\",\"keyValueList\":[]}"));
        Screens.click(confirm, R.id.submit_button);
        Screens.awaitMessage("Kode Pribadi tidak boleh kosong");
        // Every request since the baseline must be either a list load or a route outside payment/
        // and purchase/; && binds tighter than ||, so the last clause means neither prefix.
        for (Request request : Backend.start().received().subList(before, Backend.start().received().size())) {
            assertTrue(request.route, request.route.startsWith("payment/getProductList") || request.route.equals("purchase/getHpDenomList")
                    || !request.route.startsWith("payment/") && !request.route.startsWith("purchase/"));
        }
    }

    @Test
    public void wrongPinAndShortBalanceAreRefusedAndNothingMoves() throws Exception {
        Customer budi = signIn();
        // Built by hand so the water input screen can start without the menu.
        OrderDetails water = new OrderDetails("", "PDAM Surabaya", "Perusahaan", "AIR", null);
        water.setProductCode("PDAMSBY");
        water.setBillerCode("B022");
        Activity input = Screens.start(PaymentAirInputActivity.class, new Intent().putExtra("namaProduk", "PDAM Surabaya").putExtra("object", water));
        Activity confirm = Screens.follow(submit(input, R.id.id_pel_edit, "7654321"));
        // Ledger row count before either attempt, compared after both refusals.
        int rows = Backend.start().ledger.of(budi).size();

        Screens.type(confirm, R.id.pin_edit, "111111");
        Screens.click(confirm, R.id.submit_button);
        Screens.awaitMessage("PIN yang Anda masukkan salah");
        // Still the 2000000 set by signIn.
        assertEquals(2000000, budi.balance);

        // Lowered below the bill, so the correct PIN now fails on balance instead.
        budi.balance = 100000;
        Screens.type(confirm, R.id.pin_edit, budi.pin);
        Screens.click(confirm, R.id.submit_button);
        Screens.awaitMessage("Saldo Anda tidak mencukupi");
        assertEquals(100000, budi.balance);
        // Nothing is written to the ledger, and the confirm screen stays open without starting a
        // receipt.
        assertEquals(rows, Backend.start().ledger.of(budi).size());
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void unknownCustomerNumberGetsTheBillersMessage() throws Exception {
        signIn();
        PaymentMenuActivity menu = menu(2);
        View telkom = page(menu, PaymentTelkomFragment.class);
        Screens.type(telkom, R.id.no_telp_edit, "0211111111");
        Screens.click(telkom, R.id.submit_button);
        // The biller's own message for an unknown number reaches the screen.
        Screens.awaitMessage("Nomor pelanggan 0211111111 tidak ditemukan");

        View pulsa = page(menu, PaymentPulsaFragment.class);
        Screens.tap(pulsa.findViewById(R.id.recycler_view), "Telkomsel");
        Screens.type(pulsa, R.id.customerReffEdit, "081711112222");
        Screens.tap(pulsa.findViewById(R.id.recycler_view), "10,000");
        // A number whose prefix does not belong to the chosen provider is refused by name.
        Screens.awaitMessage("Nomor HP 081711112222 bukan nomor Telkomsel");
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Formats one key/value pair as a JSON object; values go in unescaped, so they must not
     * contain quotes or backslashes.
     */
    private static String row(String key, String value) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}";
    }

    /** Bagikan, then the option of the dialog it opens. */
    private static void share(Activity receipt, String option) throws Exception {
        // Share opens a MaterialDialog whose list rows are tapped by their text.
        Screens.click(receipt, R.id.share_button);
        Screens.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), option);
    }

    /** Budi signed in with enough money for any bill; the app's permissions granted. */
    static Customer signIn() throws Exception {
        // The same phone number is used by every test in this class.
        Customer budi = Screens.signIn("081234567890");
        // 2000000 covers the largest bill here (1255000) and is the starting figure assertPaid
        // subtracts from.
        budi.balance = 2000000;
        // Permissions are granted so that login and sharing run without prompts.
        Screens.grantAll();
        return budi;
    }

    /** The payment menu as the home grid opens it, on the tab of that category. */
    static PaymentMenuActivity menu(int pilih) {
        // pilih is the index of the tab shown first; 0 is phone credit and 1 is electricity and
        // water.
        return Screens.start(PaymentMenuActivity.class, new Intent().putExtra("pilih", pilih));
    }

    /** Starts an input screen, types the customer number and submits; returns the confirm screen's intent. */
    static Intent submit(Intent inputIntent, int field, String number) throws Exception {
        // Starts the input activity from its intent, then delegates to the Activity overload.
        return submit(Screens.follow(inputIntent), field, number);
    }

    static Intent submit(Activity input, int field, String number) throws Exception {
        Screens.type(input, field, number);
        Screens.click(input, R.id.submit_button);
        // Returns the confirm screen's intent without starting it, so callers can either follow it
        // or check its class.
        return Screens.awaitNextActivity(input);
    }

    /** Starts the confirm screen, types the PIN and submits; returns the receipt it opens for that type. */
    static Activity pay(Intent confirmIntent, String pin, int transaksi) throws Exception {
        // Starts the confirm screen from its intent.
        Activity confirm = Screens.follow(confirmIntent);
        Screens.type(confirm, R.id.pin_edit, pin);
        Screens.click(confirm, R.id.submit_button);
        Intent receipt = Screens.awaitNextActivity(confirm);
        assertEquals(EmoneyTransactionReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra would pass where 0 is expected, as for
        // water and TV.
        assertEquals(transaksi, receipt.getIntExtra("transaksi", 0));
        // Reads PaymentMenuActivity.menuActivity, so every caller must have opened the menu first.
        assertTrue(confirm.isFinishing() && PaymentMenuActivity.menuActivity.isFinishing());
        return Screens.follow(receipt);
    }

    /** The money left the customer, the history row has the type code, the receipt shows its reference and rows. */
    static void assertPaid(Customer customer, long total, String type, Activity receipt, String... rows) throws Exception {
        // The expected balance assumes the 2000000 from signIn and exactly one payment since.
        assertEquals(2000000 - total, customer.balance);
        // Row 0 is taken as the newest ledger entry.
        Ledger.Row row = Backend.start().ledger.of(customer).get(0);
        assertEquals(type, row.transactionType);
        assertEquals(total, row.amount);
        String shown = Screens.describe(receipt);
        // The ledger's reference number must appear on the receipt, tying the receipt to the
        // recorded charge.
        assertTrue(shown, shown.contains(row.referenceNumber));
        for (String text : rows) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /** The page view of the menu's tab that holds a fragment of this type, once it shows. */
    static View page(FragmentActivity menu, Class<? extends Fragment> type) throws Exception {
        // Screens.visible returns the fragment once its tab shows; its view holds the page's
        // fields and lists.
        return Screens.visible(menu, type).getView();
    }
}
