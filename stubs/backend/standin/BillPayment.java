// Stand-in backend (stubs/backend): the bill-payment endpoints of module payment (product lists, postpaid phone, PLN postpaid and non-taglist, water, TV, Telkom, train).
package standin;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in backend: the bill payments of module "payment", against the billers of Billers
 * (billers.json). getProductList?transactionType (92, 82, 80, 87): [{productName, productCode,
 * billerCode}]. Each bill has an inquiry (json {customerReference, and productCode/billerCode where
 * the biller is a product}) answering INQ from the open bill of that customer number, and a payment
 * (json {inquiryData} + pin) answering RCPT with the receipt keys the app reads for its type:
 * inquiryHp/hp (Nomor HP, history 82), inquiryPln/pln (IDPEL, 81), inquiryNontaglist/nontaglist
 * (IDPEL, 91), inquiryPdam/pdam (ID Pelanggan, 80), inquiryTv/tv (ID Pelanggan, 87),
 * inquiryTelkom/telkom (No Telp, 88), inquiryTrain/train (Kode Booking, 86).
 */
final class BillPayment {

    private BillPayment() {
    }

    static void register(final Backend backend) {
        final Billers billers = Billers.of(backend);

        backend.register("payment/getProductList", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                String type = request.required("transactionType");
                if (!billers.section("products").containsKey(type)) {
                    throw new Fault("IB-3004", "Jenis transaksi " + type + " tidak dikenal");
                }
                return Json.write(billers.list("products", type));
            }
        });

        bill(backend, billers, "Hp", "hp", "82", "Nomor HP", null, null, "82");
        bill(backend, billers, "Pln", "pln", "81", "IDPEL", "PLN Pascabayar", "PLN", null);
        bill(backend, billers, "Nontaglist", "nontaglist", "91", "IDPEL", "PLN Nontaglist", "PLNNONTAGLIST", null);
        bill(backend, billers, "Pdam", "pdam", "80", "ID Pelanggan", null, null, "80");
        bill(backend, billers, "Tv", "tv", "87", "ID Pelanggan", null, null, "87");
        bill(backend, billers, "Telkom", "telkom", "88", "No Telp", "Telkom", "TELKOM", null);
        bill(backend, billers, "Train", "train", "86", "Kode Booking", "Tiket Kereta Api", "KAI", null);
    }

    /**
     * payment/inquiry<Name> and payment/<action> for one kind of bill: at the fixed biller (its key
     * in billers.json's bills) with that service name, or, when productList is set, at the biller
     * of that list's product whose productCode the inquiry sends ("Tagihan <productName>" for
     * postpaid phones, else the product's name).
     */
    private static void bill(final Backend backend, final Billers billers, String name, final String action,
                             final String transactionType, final String referenceKey, final String service,
                             final String fixedBiller, final String productList) {
        final String payRoute = "payment/" + action;
        backend.register("payment/inquiry" + name, new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> json = Transfer.json(request);
                String reference = Billers.reference(json);
                String biller;
                String title;
                if (productList != null) {
                    Map<String, Object> product = billers.product(productList, String.valueOf(json.get("productCode")), null);
                    biller = (String) product.get("productCode");
                    title = "82".equals(productList) ? "Tagihan " + product.get("productName") : (String) product.get("productName");
                } else {
                    biller = fixedBiller;
                    title = service;
                }
                Map<String, Object> bill = billers.bill(biller, reference);
                return billers.answer(billers.billInquiry(customer, payRoute, transactionType, title, biller, referenceKey, reference, bill));
            }
        });
        backend.register(payRoute, new Endpoint() {
            @Override
            public String answer(Request request) {
                return billers.pay(backend, request, payRoute, new ArrayList<Map<String, Object>>());
            }
        });
    }
}
