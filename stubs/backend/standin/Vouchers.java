// Stand-in backend (stubs/backend): the endpoints of module voucher (cash-out voucher, "Tarik Tunai").
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: module "voucher" (EmoneyNewVoucherCCMActivity). The nominals on offer and the
 * validity come from Outside (payments-outside.json).
 * inquiryGenerateCcm?json={accountNumber,nominal}: checks the nominal and the balance, keeps the
 * inquiry and answers {inquiryData:<its id>, keyValueList:[Nominal Voucher, Masa Berlaku]}.
 * generateCcm?pin&json=<that answer>: debits the nominal, history row type 72, and answers the
 * receipt rows Tanggal, Jenis Layanan, Nominal Voucher, Kode Voucher, Berlaku Hingga.
 */
final class Vouchers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Object[]> inquiries = new HashMap<String, Object[]>();

    private Vouchers() {
    }

    static void register(final Backend backend) {
        final Vouchers vouchers = new Vouchers();
        backend.register("voucher/inquiryGenerateCcm", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                long nominal = Outside.amount(String.valueOf(Outside.json(request).get("nominal")));
                boolean offered = false;
                for (Object value : (List<?>) Outside.data().get("ccmNominals")) {
                    offered |= Outside.number(value) == nominal;
                }
                if (!offered) {
                    throw new Fault("IB-1003", "Nominal voucher tidak tersedia");
                }
                if (customer.balance < nominal) {
                    throw new Fault("IB-1002", "Saldo Anda tidak mencukupi");
                }
                String id = "CCM" + new BigInteger(48, RANDOM).toString(16);
                vouchers.inquiries.put(id, new Object[]{customer, nominal});
                return Json.write(Json.obj("inquiryData", id, "keyValueList", Arrays.asList(
                        Json.obj("key", "Nominal Voucher", "value", String.format(Locale.US, "%,d", nominal)),
                        Json.obj("key", "Masa Berlaku", "value", Outside.number(Outside.data().get("ccmValidHours")) + " jam"))));
            }
        });
        backend.register("voucher/generateCcm", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                Object[] inquiry = vouchers.inquiries.get(String.valueOf(Outside.json(request).get("inquiryData")));
                if (inquiry == null || inquiry[0] != customer) {
                    throw new Fault("IB-1005", "Data voucher tidak ditemukan, ulangi dari awal");
                }
                long nominal = (Long) inquiry[1];
                Ledger.Row row = backend.ledger.pay(customer, request.param("pin"), nominal, "72", "Voucher Tarik Tunai");
                vouchers.inquiries.remove(String.valueOf(Outside.json(request).get("inquiryData")));
                String code = String.format(Locale.US, "%012d", new BigInteger(40, RANDOM).longValue() % 1000000000000L);
                Date until = new Date(row.date.getTime() + Outside.number(Outside.data().get("ccmValidHours")) * 3600000L);
                return Json.write(Arrays.asList(
                        Json.obj("key", "No Ref", "value", row.referenceNumber),
                        Json.obj("key", "Tanggal", "value", Ledger.format(row.date)),
                        Json.obj("key", "Jenis Layanan", "value", "Voucher Tarik Tunai"),
                        Json.obj("key", "Nominal Voucher", "value", String.format(Locale.US, "%,d", nominal)),
                        Json.obj("key", "Kode Voucher", "value", code),
                        Json.obj("key", "Berlaku Hingga", "value", Ledger.format(until))));
            }
        });
    }
}
