// Stand-in backend (stubs/backend): the endpoints of module transfer (send money to a wallet user).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: module "transfer", used by the send-money screens (HomeTransferFragment,
 * EmoneyKirimUangActivity, EmoneyKirimUangConfirmActivity) and the gift recipient look-ups.
 * inquiryInstitutionEmoney lists the institutions of stubs/backend/institutions.txt; inquiryEmoney
 * finds the recipient by the phone in json.customerReference ("INSTITUTION|08..." or "08...") and
 * echoes the request with receiverName and receiverNickname (IB-1009, argument "71", when nobody
 * has that number in Pede; IB-1004 for a plain number, as the gift steps look it up); emoney
 * checks the PIN and balance, moves the money, writes a "71" row for the sender and a "72" row
 * for the recipient and answers the receipt [{key,value}] with No Ref and Tanggal.
 */
final class Transfer {

    private Transfer() {
    }

    static List<String> institutions() {
        List<String> codes = new ArrayList<String>();
        for (String line : Outside.dataLines("stubs/backend/institutions.txt", "Daftar institusi tidak tersedia")) {
            codes.add(line.trim());
        }
        return codes;
    }

    /** The json parameter as an object (IB-0001 when missing or malformed). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> json(Request request) {
        try {
            return (Map<String, Object>) Json.parse(request.required("json"));
        } catch (RuntimeException e) {
            if (e instanceof Fault) {
                throw e;
            }
            throw new Fault("IB-0001", "Parameter json tidak valid");
        }
    }

    static String text(Map<String, Object> json, String key) {
        Object value = json.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The recipient of a customerReference, refusing institutions other than PEDE as not registered. */
    static Customer recipient(Backend backend, Customer sender, String customerReference) {
        int bar = customerReference.indexOf('|');
        if (bar >= 0) {
            String institution = customerReference.substring(0, bar);
            if (!institutions().contains(institution)) {
                throw new Fault("IB-1011", "Belum ada kode institusi yang terpilih");
            }
            if (!"PEDE".equals(institution)) {
                throw new Fault("IB-1009", "Nomor tujuan belum terdaftar di " + institution, "72");
            }
        }
        if (bar < 0 && backend.customers.byPhone(customerReference) == null) {
            throw new Fault("IB-1004", "Nomor tujuan belum menjadi member Pede");
        }
        return Account.recipient(backend, sender, customerReference, "Tidak bisa mengirim uang ke diri sendiri");
    }

    static void register(final Backend backend) {
        backend.register("transfer/inquiryInstitutionEmoney", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                request.required("mobilePhone");
                return Json.write(institutions());
            }
        });
        backend.register("transfer/inquiryEmoney", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer sender = backend.customers.session(request);
                Map<String, Object> json = json(request);
                Customer to = recipient(backend, sender, text(json, "customerReference"));
                Account.amount(text(json, "amount"));
                json.put("receiverName", to.name);
                json.put("receiverNickname", RequestMoney.nick(to));
                return Json.write(json);
            }
        });
        backend.register("transfer/emoney", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer sender = backend.customers.session(request);
                Map<String, Object> json = json(request);
                Customer to = recipient(backend, sender, text(json, "customerReference"));
                long amount = Account.amount(text(json, "amount"));
                Ledger.Row row = backend.ledger.pay(sender, request.param("pin"), amount, "71", "Kirim Uang ke " + to.name + " (" + to.phone + ")");
                backend.ledger.credit(to, amount);
                backend.ledger.record(to, "72", "Terima Uang dari " + sender.name + " (" + sender.phone + ")", "Sukses", amount);
                List<Object> receipt = new ArrayList<Object>();
                receipt.add(Json.obj("key", "No Ref", "value", row.referenceNumber));
                receipt.add(Json.obj("key", "Tanggal", "value", Ledger.format(row.date)));
                receipt.add(Json.obj("key", "Penerima", "value", to.name + " (" + to.phone + ")"));
                receipt.add(Json.obj("key", "Jumlah", "value", Outside.idr(amount)));
                return Json.write(receipt);
            }
        });
    }
}
