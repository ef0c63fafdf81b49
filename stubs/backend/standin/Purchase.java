// Stand-in backend (stubs/backend): the endpoints of module purchase (phone credit and data packages, PLN prepaid token).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: module "purchase", bought through the billers of Billers (billers.json).
 * getHpDenomList?productCode&billerCode: the product's denominations {providerCode, productCode,
 * denomination, price, fee, promo, description}. inquiryTopup json {customerReference, productCode,
 * billerCode, denomination}: the number must belong to the operator (its prefixes), answers INQ;
 * topup json {inquiryData} + pin: RCPT with Nomor HP and Nominal, history type 92.
 * inquiryPln json {customerReference (meter), denomination}: answers INQ; pln json {inquiryData}
 * + amount (the label, "50,000") + pin: RCPT with Nomor Meter, Jumlah, Admin Bank and the
 * "Stroom / Token", history type 8A.
 */
final class Purchase {

    private Purchase() {
    }

    static void register(final Backend backend) {
        final Billers billers = Billers.of(backend);

        backend.register("purchase/getHpDenomList", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                String productCode = request.required("productCode");
                billers.product("92", productCode, request.param("billerCode"));
                List<Map<String, Object>> denominations = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> entry : billers.list("denominations", productCode)) {
                    Map<String, Object> denomination = Json.obj("productCode", productCode);
                    denomination.putAll(entry);
                    denominations.add(denomination);
                }
                return Json.write(denominations);
            }
        });

        backend.register("purchase/inquiryTopup", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> json = Transfer.json(request);
                String phone = Billers.reference(json);
                Map<String, Object> product = billers.product("92", String.valueOf(json.get("productCode")), String.valueOf(json.get("billerCode")));
                Map<String, Object> denomination = null;
                for (Map<String, Object> entry : billers.list("denominations", (String) product.get("productCode"))) {
                    if (String.valueOf(json.get("denomination")).equals(String.valueOf(entry.get("denomination")))) {
                        denomination = entry;
                    }
                }
                if (denomination == null) {
                    throw new Fault("IB-3004", "Nominal tidak tersedia");
                }
                String operator = (String) denomination.get("providerCode");
                boolean ofOperator = false;
                for (Object prefix : (List<?>) billers.section("providers").get(operator)) {
                    ofOperator |= phone.matches("\\d{10,13}") && phone.startsWith(prefix.toString());
                }
                if (!ofOperator) {
                    throw new Fault("IB-3001", "Nomor HP " + phone + " bukan nomor " + product.get("productName"));
                }
                long price = Billers.number(denomination.get("price"));
                long fee = Billers.number(denomination.get("fee"));
                String name = (String) product.get("productName");
                Billers.Inquiry inquiry = new Billers.Inquiry();
                inquiry.customerId = customer.customerId;
                inquiry.payRoute = "purchase/topup";
                inquiry.transactionType = "92";
                inquiry.service = (name.contains("Data") ? "Paket " : "Pulsa ") + name;
                inquiry.total = price + fee;
                inquiry.description = inquiry.service + " " + String.format(Locale.US, "%,d", Billers.number(denomination.get("denomination"))) + " " + phone;
                inquiry.receipt.add(Billers.row("Nomor HP", phone));
                inquiry.receipt.add(Billers.row("Nominal", Outside.idr(Billers.number(denomination.get("denomination")))));
                if (denomination.get("description") != null) {
                    inquiry.receipt.add(Billers.row("Keterangan", denomination.get("description")));
                }
                inquiry.receipt.add(Billers.row("Harga", Outside.idr(price)));
                inquiry.receipt.add(Billers.row("Biaya Admin", Outside.idr(fee)));
                inquiry.receipt.add(Billers.row("Total Bayar", Outside.idr(inquiry.total)));
                return billers.answer(inquiry);
            }
        });

        backend.register("purchase/topup", new Endpoint() {
            @Override
            public String answer(Request request) {
                return billers.pay(backend, request, "purchase/topup", new ArrayList<Map<String, Object>>());
            }
        });

        backend.register("purchase/inquiryPln", new Endpoint() {
            @Override
            @SuppressWarnings("unchecked")
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> json = Transfer.json(request);
                String meter = Billers.reference(json);
                Map<String, Object> prepaid = billers.section("plnPrepaid");
                long amount;
                try {
                    amount = Billers.number(json.get("denomination"));
                } catch (RuntimeException e) {
                    amount = 0;
                }
                if (!((List<Object>) prepaid.get("denominations")).contains(amount)) {
                    throw new Fault("IB-3004", "Nominal tidak tersedia");
                }
                Map<String, Object> owner = (Map<String, Object>) billers.section("meters").get(meter);
                if (owner == null) {
                    throw new Fault("IB-3001", "Nomor meter " + meter + " tidak ditemukan");
                }
                long fee = Billers.number(prepaid.get("fee"));
                Billers.Inquiry inquiry = new Billers.Inquiry();
                inquiry.customerId = customer.customerId;
                inquiry.payRoute = "purchase/pln";
                inquiry.transactionType = "8A";
                inquiry.service = "PLN Prabayar";
                inquiry.total = amount + fee;
                inquiry.amountLabel = String.valueOf(amount);
                inquiry.description = "Token PLN " + String.format(Locale.US, "%,d", amount) + " " + meter;
                inquiry.receipt.add(Billers.row("Nomor Meter", meter));
                for (Map.Entry<String, Object> field : owner.entrySet()) {
                    inquiry.receipt.add(Billers.row(field.getKey(), field.getValue()));
                }
                inquiry.receipt.add(Billers.row("Jumlah", Outside.idr(amount)));
                inquiry.receipt.add(Billers.row("Admin Bank", Outside.idr(fee)));
                inquiry.receipt.add(Billers.row("Total Bayar", Outside.idr(inquiry.total)));
                return billers.answer(inquiry);
            }
        });

        backend.register("purchase/pln", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Billers.Inquiry inquiry = billers.pending(request, "purchase/pln", customer);
                String amount = request.param("amount") == null ? "" : request.param("amount").replace(",", "").trim();
                if (!inquiry.amountLabel.equals(amount)) {
                    throw new Fault("IB-3005", "Nominal tidak sesuai dengan inquiry");
                }
                double kwh = Billers.number(inquiry.amountLabel) / ((Number) billers.section("plnPrepaid").get("pricePerKwh")).doubleValue();
                return billers.pay(backend, request, "purchase/pln", Arrays.asList(
                        Billers.row("Jml KWH", String.format(Locale.US, "%.1f", kwh)),
                        Billers.row("Stroom / Token", billers.token())));
            }
        });
    }
}
