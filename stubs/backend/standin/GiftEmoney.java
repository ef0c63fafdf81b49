// Stand-in backend (stubs/backend): the endpoints of module giftEmoney (send and open gifts).
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: module "giftEmoney", used by the gift steps (PaymentHadiahStep1/3),
 * EmoneyGiftReceiptActivity, the history screen and EmoneyGiftApprovalActivity.
 * getListImageGift lists stubs/backend/gift-templates.txt; inquiry accepts a known imageId; send
 * takes the amount from the sender (balance checked; the app sends no PIN here), writes a "G1" row
 * for the sender and a pending "GM" row for the recipient (IB-1004 when the number is not a Pede
 * member), whose id is the giftMoneyId; detailGift answers the gift to its recipient; approval takes
 * the echoed detailGift json and credits the recipient, turning the GM row to Sukses. A gift keeps
 * for seven days.
 */
final class GiftEmoney {

    static final long VALID_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** One gift on its way. */
    static final class Gift {
        final Customer from;
        final Customer to;
        final long amount;
        final String notes;
        final Map<String, Object> template;
        final Ledger.Row row;
        final Date expires;
        boolean open = true;

        Gift(Customer from, Customer to, long amount, String notes, Map<String, Object> template, Ledger.Row row) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.notes = notes;
            this.template = template;
            this.row = row;
            this.expires = new Date(row.date.getTime() + VALID_MILLIS);
        }
    }

    private final Backend backend;
    private final Map<Long, Gift> gifts = new LinkedHashMap<Long, Gift>();

    private GiftEmoney(Backend backend) {
        this.backend = backend;
    }

    static List<Map<String, Object>> templates() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String line : Outside.dataLines("stubs/backend/gift-templates.txt", "Daftar template hadiah tidak tersedia")) {
            String[] f = line.split("\\|", 5);
            list.add(Json.obj("id", f[0], "sortOrder", f[1], "fee", f[2], "fileName", f[3], "description", f[4]));
        }
        return list;
    }

    static Map<String, Object> template(String id) {
        for (Map<String, Object> template : templates()) {
            if (template.get("id").equals(id)) {
                return template;
            }
        }
        throw new Fault("IB-1030", "Template hadiah tidak ditemukan");
    }

    private Gift gift(Customer recipient, String id) {
        Gift gift = null;
        try {
            gift = gifts.get(Long.parseLong(id == null ? "" : id.trim()));
        } catch (NumberFormatException e) {
            // reported below
        }
        if (gift == null || gift.to != recipient) {
            throw new Fault("IB-1031", "Hadiah tidak ditemukan");
        }
        return gift;
    }

    static void register(Backend backend) {
        new GiftEmoney(backend).endpoints();
    }

    private void endpoints() {
        backend.register("giftEmoney/getListImageGift", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                return Json.write(templates());
            }
        });
        backend.register("giftEmoney/inquiry", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                template(request.required("imageId"));
                return "{}";
            }
        });
        backend.register("giftEmoney/send", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Map<String, Object> template = template(request.required("imageId"));
                Customer to = backend.customers.byPhone(request.required("to"));
                if (to == null) {
                    throw new Fault("IB-1004", "Penerima belum menjadi member Pede");
                }
                if (to == self) {
                    throw new Fault("IB-1010", "Tidak bisa mengirim hadiah ke diri sendiri");
                }
                long amount = Account.amount(request.param("amount"));
                if (self.balance < amount) {
                    throw new Fault("IB-1002", "Saldo Anda tidak mencukupi");
                }
                self.balance -= amount;
                String notes = request.param("notes") == null ? "" : request.param("notes");
                backend.ledger.record(self, "G1", "Kirim Hadiah ke " + to.name, "Sukses", amount);
                Ledger.Row row = backend.ledger.record(to, "GM", "Hadiah dari " + self.name, "Pending", amount);
                Gift gift = new Gift(self, to, amount, notes, template, row);
                row.extra.put("expiredDate", Ledger.format(gift.expires));
                gifts.put(row.id, gift);
                return Json.write(Json.obj("giftMoneyId", String.valueOf(row.id), "giftReferenceNumber", row.referenceNumber));
            }
        });
        backend.register("giftEmoney/detailGift", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Gift gift = gift(self, request.required("giftMoneyId"));
                return Json.write(Json.obj(
                        "giftMoneyId", String.valueOf(gift.row.id),
                        "fromNickname", RequestMoney.nick(gift.from),
                        "fromCustomerName", gift.from.name,
                        "from", gift.from.phone,
                        "imageUrl", gift.template.get("fileName"),
                        "amount", gift.amount,
                        "notes", gift.notes,
                        "expiredDate", Ledger.format(gift.expires),
                        "giftReferenceNumber", gift.row.referenceNumber));
            }
        });
        backend.register("giftEmoney/approval", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Gift gift = gift(self, Transfer.text(Transfer.json(request), "giftMoneyId"));
                if (!gift.open) {
                    throw new Fault("IB-1032", "Hadiah ini sudah diterima");
                }
                if (new Date().after(gift.expires)) {
                    throw new Fault("IB-1033", "Masa berlaku hadiah sudah habis");
                }
                gift.open = false;
                backend.ledger.credit(self, gift.amount);
                gift.row.status = "Sukses";
                return Json.write(Json.obj("balance", Outside.idr(self.balance)));
            }
        });
    }
}
