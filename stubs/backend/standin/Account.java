// Stand-in backend (stubs/backend): the endpoints of module account (summary, history, statement).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: module "account", read by the home screen and every balance refresh
 * (emoneySummary), the history screen (transactionHistory) and the statement tab
 * (lastEmoneyStatement), all built from the session's customer and the ledger.
 * emoneySummary answers {balance "IDR 1,500,000", status, verifyStatus, poin}; the history answers
 * the ledger rows, newest first; the statement answers the rows that moved money, the amount
 * signed ("-50000" out, "50000" in). An empty list is IB-0002, which both screens skip.
 */
final class Account {

    /** Row types that bring money in (a received transfer or an accepted gift, a paid request of one's own). */
    static final List<String> INCOMING = Arrays.asList("72", "GM", "M1");

    private Account() {
    }

    static void register(final Backend backend) {
        backend.register("account/emoneySummary", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                return Json.write(Json.obj(
                        "balance", Outside.idr(customer.balance),
                        "status", customer.status,
                        "verifyStatus", customer.verifyStatus,
                        "poin", String.valueOf(customer.points)));
            }
        });
        backend.register("account/transactionHistory", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Ledger.Row row : backend.ledger.of(customer)) {
                    rows.add(row.toJson());
                }
                if (rows.isEmpty()) {
                    throw new Fault("IB-0002", "Tidak ada data transaksi");
                }
                return Json.write(rows);
            }
        });
        backend.register("account/lastEmoneyStatement", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Ledger.Row row : backend.ledger.of(customer)) {
                    if (!"Sukses".equals(row.status) || row.amount == 0 || "SB".equals(row.transactionType)) {
                        continue;
                    }
                    Map<String, Object> json = Json.obj(
                            "id", String.valueOf(row.id),
                            "amount", (INCOMING.contains(row.transactionType) ? "" : "-") + row.amount,
                            "description", row.description,
                            "status", row.status,
                            "transactionType", row.transactionType,
                            "valueDate", Ledger.format(row.date),
                            "referenceNumber", row.referenceNumber);
                    rows.add(json);
                }
                if (rows.isEmpty()) {
                    throw new Fault("IB-0002", "Tidak ada data mutasi");
                }
                return Json.write(rows);
            }
        });
    }

    /** A whole rupiah amount typed by the user ("50000", "50,000" or "50000.00000"); IB-1003 when it is not one above 0. */
    static long amount(String text) {
        String digits = text == null ? "" : text.trim().replace(",", "").replaceAll("\\.0+$", "");
        try {
            long amount = Long.parseLong(digits);
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new Fault("IB-1003", "Nominal tidak valid");
    }

    /** The customer with this phone (any form, an "INSTITUTION|" prefix dropped), or IB-1009 with argument "71". */
    static Customer recipient(Backend backend, Customer self, String phone, String selfMessage) {
        String number = phone == null ? "" : phone.substring(phone.indexOf('|') + 1);
        Customer to = number.trim().isEmpty() ? null : backend.customers.byPhone(number);
        if (to == null) {
            throw new Fault("IB-1009", "Nomor tujuan belum terdaftar di Pede", "71");
        }
        if (to == self) {
            throw new Fault("IB-1010", selfMessage);
        }
        return to;
    }
}
