// Stand-in backend (stubs/backend): the merchant and QR payments of module payment, and the one-time payment QR.
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: QR payments (EmoneyScanActivity and the screens it opens). Merchants are outside
 * systems (Outside, payments-outside.json).
 * payment/inquiryPaymentMerchant?json={customerReference}: the merchant's bill as keyValueList
 * billingId, merchantName, billAmount ("IDR 25,000.00"; "IDR 0.00" = the payer types the amount),
 * admin, total. payment/postingPaymentMerchant?pin&json=<that answer>[&transactionAmount]: debits
 * the bill (or the typed amount) plus admin, history row type 64.
 * payment/inquiryPaymentOfflineMerchant?json={qrCode:"RTSM;;<merchantId>;;<name>"}: keyValueList
 * merchantId, merchantName, merchantCategory. payment/postingPaymentOfflineMerchant?pin&
 * transactionAmount&json=<that answer>: debits the amount, history row type 67.
 * authentication/requestOneTimeQR?pin: a new one-time code for the customer, {qrData, validUntil}.
 * transfer/emoneyqr?pin&json=<the transfer inquiry's answer, which echoes customerReference and
 * amount> (EmoneyConfirmPembayaranScanQRActivity): pays that amount to the Pede account named by
 * customerReference (IB-1009, arguments ["71"], when there is none); a type 64 row for both.
 */
final class MerchantPayments {

    private static final SecureRandom RANDOM = new SecureRandom();

    private MerchantPayments() {
    }

    static void register(final Backend backend) {
        backend.register("payment/inquiryPaymentMerchant", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                Object reference = Outside.json(request).get("customerReference");
                Map<String, Object> merchant = Outside.find("merchants", "reference", String.valueOf(reference));
                if (merchant == null) {
                    throw new Fault("IB-2001", "Kode QR tidak dikenal");
                }
                long bill = Outside.number(merchant.get("billAmount"));
                long admin = Outside.number(merchant.get("admin"));
                return Json.write(Json.obj("keyValueList", java.util.Arrays.asList(
                        Json.obj("key", "billingId", "value", merchant.get("billingId")),
                        Json.obj("key", "merchantName", "value", merchant.get("merchantName")),
                        Json.obj("key", "billAmount", "value", Outside.idrDecimals(bill)),
                        Json.obj("key", "admin", "value", Outside.idrDecimals(admin)),
                        Json.obj("key", "total", "value", Outside.idrDecimals(bill + admin)))));
            }
        });
        backend.register("payment/postingPaymentMerchant", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> merchant = Outside.find("merchants", "billingId",
                        Outside.keyValue(Outside.json(request).get("keyValueList"), "billingId"));
                if (merchant == null) {
                    throw new Fault("IB-2001", "Tagihan merchant tidak dikenal");
                }
                long amount = Outside.number(merchant.get("billAmount"));
                if (amount == 0) {
                    amount = Outside.amount(request.required("transactionAmount"));
                }
                backend.ledger.pay(customer, request.param("pin"), amount + Outside.number(merchant.get("admin")), "64",
                        "Pembayaran " + merchant.get("merchantName"));
                return "{}";
            }
        });
        backend.register("payment/inquiryPaymentOfflineMerchant", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                return Json.write(Json.obj("keyValueList", offlineMerchantRows(offlineMerchant(
                        String.valueOf(Outside.json(request).get("qrCode")).split(";;")))));
            }
        });
        backend.register("payment/postingPaymentOfflineMerchant", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                String merchantId = Outside.keyValue(Outside.json(request).get("keyValueList"), "merchantId");
                Map<String, Object> merchant = offlineMerchant(new String[]{"RTSM", merchantId, ""});
                long amount = Outside.amount(request.required("transactionAmount"));
                backend.ledger.pay(customer, request.param("pin"), amount, "67", "Pembayaran " + merchant.get("merchantName"));
                return "{}";
            }
        });
        backend.register("transfer/emoneyqr", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer payer = backend.customers.session(request);
                Map<String, Object> json = Outside.json(request);
                Customer payee = backend.customers.byPhone(String.valueOf(json.get("customerReference")));
                if (payee == null || payee == payer) {
                    throw new Fault("IB-1009", "Akun tujuan tidak ditemukan", "71");
                }
                long amount = Outside.amount(String.valueOf(json.get("amount")));
                backend.ledger.pay(payer, request.param("pin"), amount, "64", "Pembayaran QR ke " + payee.name);
                backend.ledger.credit(payee, amount);
                backend.ledger.record(payee, "64", "Pembayaran QR dari " + payer.name, "Sukses", amount);
                return "{}";
            }
        });
        backend.register("authentication/requestOneTimeQR", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Ledger.checkPin(customer, request.param("pin"));
                customer.oneTimeQr = "OTQR" + new BigInteger(64, RANDOM).toString(16).toUpperCase(Locale.US);
                customer.oneTimeQrValidUntil = new Date(System.currentTimeMillis()
                        + Outside.number(Outside.data().get("oneTimeQrMinutes")) * 60000L);
                return Json.write(Json.obj(
                        "qrData", customer.oneTimeQr,
                        "validUntil", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(customer.oneTimeQrValidUntil)));
            }
        });
    }

    private static Map<String, Object> offlineMerchant(String[] qr) {
        Map<String, Object> merchant = qr.length == 3 ? Outside.find("offlineMerchants", "merchantId", qr[1]) : null;
        if (merchant == null) {
            throw new Fault("IB-2001", "Kode QR tidak dikenal");
        }
        return merchant;
    }

    private static List<Object> offlineMerchantRows(Map<String, Object> merchant) {
        return java.util.Arrays.<Object>asList(
                Json.obj("key", "merchantId", "value", merchant.get("merchantId")),
                Json.obj("key", "merchantName", "value", merchant.get("merchantName")),
                Json.obj("key", "merchantCategory", "value", merchant.get("merchantCategory")));
    }
}
