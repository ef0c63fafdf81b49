// Stand-in backend (stubs/backend): the endpoints of module requestMoney (requests and split bills).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: module "requestMoney". A request (request, or one share of a split bill made
 * with requestSplit) leaves an "M0" Pending row for the payer, whose id is the requestId, and for a
 * plain request an "M1" Pending row for the requester; a split bill leaves an "SB" row for its
 * maker, whose id is the billId, and each share's M0 row carries that billId. inquiryApproval
 * answers the request for the payer; approval checks the PIN and balance and moves the money
 * (status "SUCCEED"), reject closes it with the reason; remindRequest accepts a pending request of
 * one's own; inquirySplit and getDetailSplit answer the split bills with each share's state
 * ("PENDING", "SUCCEED", "REJECTED").
 */
final class RequestMoney {

    /** One request: a plain one, or a share of a split bill. */
    static final class Ask {
        final Customer from;
        final Customer to;
        final long amount;
        final String notes;
        final Ledger.Row payerRow;
        Ledger.Row requesterRow;
        Bill bill;
        String state = "PENDING";
        String rejectReason = "";

        Ask(Customer from, Customer to, long amount, String notes, Ledger.Row payerRow) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.notes = notes;
            this.payerRow = payerRow;
        }
    }

    /** One split bill and its shares. */
    static final class Bill {
        final Customer from;
        final long total;
        final String description;
        final String billFile;
        final Ledger.Row row;
        final List<Ask> shares = new ArrayList<Ask>();

        Bill(Customer from, long total, String description, String billFile, Ledger.Row row) {
            this.from = from;
            this.total = total;
            this.description = description;
            this.billFile = billFile;
            this.row = row;
        }
    }

    private final Backend backend;
    private final Map<Long, Ask> asks = new LinkedHashMap<Long, Ask>();
    private final Map<Long, Bill> bills = new LinkedHashMap<Long, Bill>();

    private RequestMoney(Backend backend) {
        this.backend = backend;
    }

    /** The customer's nametag, or "" when there is none. */
    static String nick(Customer customer) {
        return customer.nametag == null ? "" : customer.nametag;
    }

    /** The request with this id (its M0 row, or the M1 row of a plain request), or IB-1020. */
    private Ask ask(String id) {
        try {
            long key = Long.parseLong(id == null ? "" : id.trim());
            for (Ask ask : asks.values()) {
                if (ask.payerRow.id == key || ask.requesterRow != null && ask.requesterRow.id == key) {
                    return ask;
                }
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new Fault("IB-1020", "Permintaan tidak ditemukan");
    }

    /** The pending request the payer answers, named by requestId in the echoed inquiryApproval json. */
    private Ask pendingFor(Customer payer, Request request) {
        Ask ask = ask(Transfer.text(Transfer.json(request), "requestId"));
        if (ask.to != payer) {
            throw new Fault("IB-1020", "Permintaan tidak ditemukan");
        }
        if (!"PENDING".equals(ask.state)) {
            throw new Fault("IB-1021", "Permintaan ini sudah diproses");
        }
        return ask;
    }

    private Ask open(Customer from, Customer to, long amount, String notes, String description) {
        Ledger.Row payerRow = backend.ledger.record(to, "M0", description, "Pending", amount);
        Ask ask = new Ask(from, to, amount, notes, payerRow);
        asks.put(payerRow.id, ask);
        return ask;
    }

    private void close(Ask ask, String state, String rowStatus) {
        ask.state = state;
        ask.payerRow.status = rowStatus;
        if (ask.requesterRow != null) {
            ask.requesterRow.status = rowStatus;
        }
        if (ask.bill != null) {
            boolean open = false;
            for (Ask share : ask.bill.shares) {
                open |= "PENDING".equals(share.state);
            }
            if (!open) {
                ask.bill.row.status = "Sukses";
            }
        }
    }

    private Map<String, Object> receipt(Ask ask, String status) {
        return Json.obj(
                "requestId", String.valueOf(ask.payerRow.id),
                "fromAccountNumber", ask.from.phone,
                "fromNickname", nick(ask.from),
                "fromCustomerName", ask.from.name,
                "amount", ask.amount + ".00000",
                "notes", ask.notes,
                "requestReferenceNumber", ask.payerRow.referenceNumber,
                "status", status,
                "rejectReason", ask.rejectReason);
    }

    private Map<String, Object> bill(Bill bill) {
        List<Object> detail = new ArrayList<Object>();
        for (Ask share : bill.shares) {
            detail.add(Json.obj("id", String.valueOf(share.payerRow.id), "name", share.to.name,
                    "nickName", nick(share.to), "amount", String.valueOf(share.amount), "status", share.state));
        }
        Map<String, Object> json = Json.obj(
                "billId", String.valueOf(bill.row.id),
                "totalAmount", String.valueOf(bill.total),
                "billDescription", bill.description,
                "billDate", Ledger.format(bill.row.date),
                "fromName", bill.from.name,
                "fromNickname", nick(bill.from),
                "detailBill", detail);
        if (bill.billFile != null) {
            json.put("billFile", bill.billFile);
        }
        return json;
    }

    static void register(Backend backend) {
        new RequestMoney(backend).endpoints();
    }

    private void endpoints() {
        backend.register("requestMoney/inquiryRequest", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Customer to = Account.recipient(backend, self, request.required("to"), "Tidak bisa minta uang ke diri sendiri");
                return Json.write(Json.obj("to", to.phone, "toAccountNumber", to.phone,
                        "toNickname", nick(to), "toCustomerName", to.name));
            }
        });
        backend.register("requestMoney/request", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Customer to = Account.recipient(backend, self, request.required("to"), "Tidak bisa minta uang ke diri sendiri");
                long amount = Account.amount(request.param("amount"));
                String notes = request.param("notes") == null ? "" : request.param("notes");
                Ask ask = open(self, to, amount, notes, "Permintaan Uang dari " + self.name);
                ask.requesterRow = backend.ledger.record(self, "M1", "Minta Uang ke " + to.name, "Pending", amount);
                return Json.write(Json.obj("requestId", String.valueOf(ask.payerRow.id)));
            }
        });
        backend.register("requestMoney/inquiryApproval", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Ask ask = ask(request.required("requestId"));
                if (ask.to != self) {
                    throw new Fault("IB-1020", "Permintaan tidak ditemukan");
                }
                Map<String, Object> json = receipt(ask, ask.state);
                json.put("amount", String.valueOf(ask.amount));
                return Json.write(json);
            }
        });
        backend.register("requestMoney/approval", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Ask ask = pendingFor(self, request);
                backend.ledger.debit(self, request.param("pin"), ask.amount);
                backend.ledger.credit(ask.from, ask.amount);
                close(ask, "SUCCEED", "Sukses");
                if (ask.bill != null) {
                    backend.ledger.record(ask.from, "72", "Patungan dibayar " + self.name + " (" + ask.bill.description + ")", "Sukses", ask.amount);
                }
                return Json.write(receipt(ask, "SUCCEED"));
            }
        });
        backend.register("requestMoney/reject", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Ask ask = pendingFor(self, request);
                String reason = request.param("reason") == null ? "" : request.param("reason");
                if (reason.length() > 80) {
                    throw new Fault("IB-1022", "Alasan maksimal 80 karakter");
                }
                ask.rejectReason = reason;
                close(ask, "REJECTED", "Ditolak");
                return Json.write(receipt(ask, "REJECTED"));
            }
        });
        backend.register("requestMoney/remindRequest", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Ask ask = ask(request.required("requestId"));
                if (ask.from != self) {
                    throw new Fault("IB-1020", "Permintaan tidak ditemukan");
                }
                if (!"PENDING".equals(ask.state)) {
                    throw new Fault("IB-1021", "Permintaan ini sudah diproses");
                }
                System.out.println("stand-in backend: reminder to " + ask.to.phone + " for request " + ask.payerRow.id);
                return "{}";
            }
        });
        backend.register("requestMoney/requestSplit", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                long total = Account.amount(request.param("totalAmount"));
                String description = request.required("billDesc");
                List<?> split;
                try {
                    split = (List<?>) Json.parse(request.required("splitTo"));
                } catch (IllegalArgumentException | ClassCastException e) {
                    throw new Fault("IB-0001", "Parameter splitTo tidak valid");
                }
                if (split.isEmpty()) {
                    throw new Fault("IB-0001", "Belum ada kontak yang terpilih");
                }
                List<Customer> payers = new ArrayList<Customer>();
                List<Long> amounts = new ArrayList<Long>();
                long sum = 0;
                for (Object entry : split) {
                    Map<?, ?> share = (Map<?, ?>) entry;
                    payers.add(Account.recipient(backend, self, String.valueOf(share.get("to")), "Tidak bisa meminta tagihan ke diri sendiri"));
                    long amount = Account.amount(String.valueOf(share.get("amount")));
                    amounts.add(amount);
                    sum += amount;
                }
                if (sum > total) {
                    throw new Fault("IB-1023", "Total tagihan yang ditagihkan melebihi jumlah tagihan!");
                }
                Ledger.Row row = backend.ledger.record(self, "SB", "Patungan: " + description, "Pending", total);
                String billFile = request.files.containsKey("billFile") ? "/files/bill/" + row.id + ".jpg" : null;
                Bill bill = new Bill(self, total, description, billFile, row);
                bills.put(row.id, bill);
                for (int i = 0; i < payers.size(); i++) {
                    Ask ask = open(self, payers.get(i), amounts.get(i), description, "Patungan dari " + self.name + ": " + description);
                    ask.payerRow.extra.put("billId", String.valueOf(row.id));
                    ask.bill = bill;
                    bill.shares.add(ask);
                }
                return Json.write(Json.obj("billId", String.valueOf(row.id)));
            }
        });
        backend.register("requestMoney/inquirySplit", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                List<Object> list = new ArrayList<Object>();
                for (Bill bill : bills.values()) {
                    if (bill.from == self) {
                        list.add(0, bill(bill));
                    }
                }
                if (list.isEmpty()) {
                    throw new Fault("IB-0002", "Belum ada patungan");
                }
                return Json.write(list);
            }
        });
        backend.register("requestMoney/getDetailSplit", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer self = backend.customers.session(request);
                Bill bill = null;
                try {
                    bill = bills.get(Long.parseLong(request.required("billId")));
                } catch (NumberFormatException e) {
                    // reported below
                }
                boolean member = bill != null && bill.from == self;
                for (int i = 0; bill != null && i < bill.shares.size(); i++) {
                    member |= bill.shares.get(i).to == self;
                }
                if (!member) {
                    throw new Fault("IB-1024", "Patungan tidak ditemukan");
                }
                return Json.write(bill(bill));
            }
        });
    }
}
