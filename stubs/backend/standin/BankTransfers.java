// Stand-in backend (stubs/backend): the bank-transfer endpoints of module transfer (Artajasa).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: transfer to a bank account (EmoneyTransferBankActivity; the status from the
 * history, type 75). Banks, their accounts and the fee are outside systems (Outside).
 * transfer/getBankList: [{bankId, bankNickname}].
 * transfer/inquiryArtajasa?json={customerReference:<account>, amount, accountNumber, bankId:<nickname>}:
 * the account's holder as receiverName (IB-4001 when the bank has no such account), amount checked.
 * transfer/artajasa?pin&json=<the same + receiverName>: debits amount plus fee, history row type 75,
 * answers the receipt rows. transfer/statusArtajasa?transactionId: the receipt rows of that row.
 */
final class BankTransfers {

    private final Map<Long, List<Object>> receipts = new HashMap<Long, List<Object>>();

    private BankTransfers() {
    }

    static void register(final Backend backend) {
        final BankTransfers transfers = new BankTransfers();
        backend.register("transfer/getBankList", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                List<Object> banks = new ArrayList<Object>();
                for (Map<String, Object> bank : Outside.list("banks")) {
                    banks.add(Json.obj("bankId", bank.get("bankId"), "bankNickname", bank.get("bankNickname")));
                }
                return Json.write(banks);
            }
        });
        backend.register("transfer/inquiryArtajasa", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> json = Outside.json(request);
                long amount = amount(json);
                if (customer.balance < amount + fee()) {
                    throw new Fault("IB-1002", "Saldo Anda tidak mencukupi");
                }
                return Json.write(Json.obj("receiverName", holder(json), "amount", String.valueOf(amount),
                        "customerReference", json.get("customerReference"), "bankId", json.get("bankId")));
            }
        });
        backend.register("transfer/artajasa", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Map<String, Object> json = Outside.json(request);
                String holder = holder(json);
                long amount = amount(json);
                Ledger.Row row = backend.ledger.pay(customer, request.param("pin"), amount + fee(), "75",
                        "Transfer ke " + json.get("bankId") + " " + json.get("customerReference"));
                List<Object> receipt = Arrays.<Object>asList(
                        Json.obj("key", "No Ref", "value", row.referenceNumber),
                        Json.obj("key", "Tanggal", "value", Ledger.format(row.date)),
                        Json.obj("key", "Jenis Layanan", "value", "Transfer Bank"),
                        Json.obj("key", "Bank Tujuan", "value", json.get("bankId")),
                        Json.obj("key", "Rekening Tujuan", "value", json.get("customerReference")),
                        Json.obj("key", "Nama Penerima", "value", holder),
                        Json.obj("key", "Jumlah", "value", Outside.idr(amount)),
                        Json.obj("key", "Biaya Admin", "value", Outside.idr(fee())),
                        Json.obj("key", "Status", "value", row.status));
                transfers.receipts.put(row.id, receipt);
                return Json.write(receipt);
            }
        });
        backend.register("transfer/statusArtajasa", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Ledger.Row row;
                try {
                    row = backend.ledger.byId(Long.parseLong(request.required("transactionId")));
                } catch (NumberFormatException e) {
                    row = null;
                }
                if (row == null || row.customerId != customer.customerId || !transfers.receipts.containsKey(row.id)) {
                    throw new Fault("IB-0002", "Transaksi tidak ditemukan");
                }
                return Json.write(transfers.receipts.get(row.id));
            }
        });
    }

    private static long fee() {
        return Outside.number(Outside.data().get("bankTransferFee"));
    }

    private static long amount(Map<String, Object> json) {
        long amount = Outside.amount(String.valueOf(json.get("amount")));
        if (amount <= 0) {
            throw new Fault("IB-1003", "Nominal tidak valid");
        }
        return amount;
    }

    @SuppressWarnings("unchecked")
    private static String holder(Map<String, Object> json) {
        Map<String, Object> bank = Outside.find("banks", "bankNickname", String.valueOf(json.get("bankId")));
        Object holder = bank == null ? null : ((Map<String, Object>) bank.get("accounts")).get(String.valueOf(json.get("customerReference")));
        if (holder == null) {
            throw new Fault("IB-4001", "Rekening tujuan tidak ditemukan");
        }
        return String.valueOf(holder);
    }
}
