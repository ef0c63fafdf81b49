// Stand-in backend (stubs/backend): the billers behind bill payments (outside systems, from billers.json) and their pending inquiries.
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in backend: the billers (phone operators, PLN, PDAM, TV, Telkom, KAI), outside systems whose
 * products, denominations and open bills come from stubs/backend/billers.json (system property
 * emoney.backend.billers names another file). An inquiry is kept under an opaque inquiryData token,
 * which the app echoes back with the PIN; pay settles it once: PIN and balance checked, the amount
 * debited, a history row with the type code written, the bill marked paid, and the receipt rows
 * (RCPT: No Ref, Tanggal, Jenis Layanan, then the type's own rows) answered.
 * Errors: IB-3001 unknown customer number, IB-3002 bill already paid, IB-3003 unknown or settled
 * inquiryData, IB-3004 unknown product or denomination; PIN and balance errors from Ledger.
 */
public final class Billers {

    private static final Map<Backend, Billers> ALL = new WeakHashMap<Backend, Billers>();

    private final Map<String, Object> data;
    private final Map<String, Inquiry> inquiries = new HashMap<String, Inquiry>();
    private final Set<String> paid = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();

    /** One inquiry awaiting its payment. */
    static final class Inquiry {
        long customerId;
        String payRoute;
        String transactionType;
        String service;
        String description;
        long total;
        String bill;
        String amountLabel;
        final List<Map<String, Object>> receipt = new ArrayList<Map<String, Object>>();
    }

    @SuppressWarnings("unchecked")
    private Billers() throws IOException {
        String file = System.getProperty("emoney.backend.billers", "stubs/backend/billers.json");
        data = (Map<String, Object>) Outside.jsonFile(file);
    }

    /** The billers of a running stand-in (read once). */
    public static synchronized Billers of(Backend backend) {
        Billers billers = ALL.get(backend);
        if (billers == null) {
            try {
                billers = new Billers();
            } catch (IOException e) {
                throw new IllegalStateException("billers.json: " + e, e);
            }
            ALL.put(backend, billers);
        }
        return billers;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> section(String name) {
        Object value = data.get(name);
        return value == null ? new HashMap<String, Object>() : (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String section, String key) {
        Object value = section(section).get(key);
        return value == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) value;
    }

    /** The product of a list with this code (and biller code, when given), or IB-3004. */
    Map<String, Object> product(String transactionType, String productCode, String billerCode) {
        for (Map<String, Object> product : list("products", transactionType)) {
            if (product.get("productCode").equals(productCode) && (billerCode == null || product.get("billerCode").equals(billerCode))) {
                return product;
            }
        }
        throw new Fault("IB-3004", "Produk tidak tersedia");
    }

    /** The open bill of a customer number at a biller: IB-3001 when unknown, IB-3002 when paid. */
    @SuppressWarnings("unchecked")
    Map<String, Object> bill(String biller, String customerReference) {
        Map<String, Object> bill = (Map<String, Object>) ((Map<String, Object>) section("bills").getOrDefault(biller, new HashMap<String, Object>())).get(customerReference);
        if (bill == null) {
            throw new Fault("IB-3001", "Nomor pelanggan " + customerReference + " tidak ditemukan");
        }
        if (paid.contains(biller + "/" + customerReference)) {
            throw new Fault("IB-3002", "Tagihan " + customerReference + " sudah lunas");
        }
        return bill;
    }

    /** The customer reference of an inquiry's json, required. */
    static String reference(Map<String, Object> json) {
        Object reference = json.get("customerReference");
        if (reference == null || reference.toString().trim().isEmpty()) {
            throw new Fault("IB-0001", "Nomor pelanggan tidak boleh kosong");
        }
        return reference.toString().trim();
    }

    static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().replace(",", "").trim());
    }

    static Map<String, Object> row(String key, Object value) {
        return Json.obj("key", key, "value", String.valueOf(value));
    }

    /**
     * A new inquiry for a bill of the data file: its text fields and the amounts as rows, the
     * customer number under referenceKey. The caller may add receipt rows before answering.
     */
    Inquiry billInquiry(Customer customer, String payRoute, String transactionType, String service, String biller,
                        String referenceKey, String reference, Map<String, Object> bill) {
        Inquiry inquiry = new Inquiry();
        inquiry.customerId = customer.customerId;
        inquiry.payRoute = payRoute;
        inquiry.transactionType = transactionType;
        inquiry.service = service;
        inquiry.bill = biller + "/" + reference;
        inquiry.receipt.add(row(referenceKey, reference));
        for (Map.Entry<String, Object> field : bill.entrySet()) {
            if (field.getValue() instanceof String) {
                inquiry.receipt.add(row(field.getKey(), field.getValue()));
            }
        }
        long amount = number(bill.get("amount"));
        long fee = number(bill.get("fee"));
        inquiry.receipt.add(row("Jumlah", Outside.idr(amount)));
        inquiry.receipt.add(row("Biaya Admin", Outside.idr(fee)));
        inquiry.total = amount + fee;
        inquiry.receipt.add(row("Total Bayar", Outside.idr(inquiry.total)));
        inquiry.description = service + " " + reference;
        return inquiry;
    }

    /** Keeps the inquiry under a new token and answers INQ: {inquiryData, keyValueList}. */
    synchronized String answer(Inquiry inquiry) {
        String token = "INQ" + new BigInteger(64, random).toString(16).toUpperCase(Locale.US);
        inquiries.put(token, inquiry);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(row("Jenis Layanan", inquiry.service));
        rows.addAll(inquiry.receipt);
        return Json.write(Json.obj("inquiryData", token, "keyValueList", rows));
    }

    /**
     * Settles the inquiry named in the request's json on route payRoute: the customer of the
     * session, the PIN, the balance; debits, writes the history row, marks the bill paid and
     * answers RCPT. extraRows come after the inquiry's rows (a PLN token, for example).
     */
    synchronized String pay(Backend backend, Request request, String payRoute, List<Map<String, Object>> extraRows) {
        Customer customer = backend.customers.session(request);
        Inquiry inquiry = pending(request, payRoute, customer);
        Ledger.Row history = backend.ledger.pay(customer, request.param("pin"), inquiry.total, inquiry.transactionType, inquiry.description);
        inquiries.values().remove(inquiry);
        if (inquiry.bill != null) {
            paid.add(inquiry.bill);
        }
        List<Map<String, Object>> receipt = new ArrayList<Map<String, Object>>();
        receipt.add(row("No Ref", history.referenceNumber));
        receipt.add(row("Tanggal", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date())));
        receipt.add(row("Jenis Layanan", inquiry.service));
        receipt.addAll(inquiry.receipt);
        receipt.addAll(extraRows);
        receipt.add(row("Waktu Transaksi", Ledger.format(history.date)));
        return Json.write(receipt);
    }

    /** The customer's unsettled inquiry of the request's json for this route, or IB-3003. */
    synchronized Inquiry pending(Request request, String payRoute, Customer customer) {
        Object token = Transfer.json(request).get("inquiryData");
        Inquiry inquiry = token == null ? null : inquiries.get(token.toString());
        if (inquiry == null || inquiry.customerId != customer.customerId || !inquiry.payRoute.equals(payRoute)) {
            throw new Fault("IB-3003", "Data transaksi tidak ditemukan atau sudah dibayar");
        }
        return inquiry;
    }

    /** A 20-digit prepaid token in groups of four. */
    synchronized String token() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            if (i > 0 && i % 4 == 0) {
                token.append('-');
            }
            token.append(random.nextInt(10));
        }
        return token.toString();
    }
}
