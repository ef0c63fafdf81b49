// Stand-in backend (stubs/backend): account/emoneySummary, the balance refresh the receipt's Selesai (and Home) asks for.
package standin;

import java.util.Locale;

/**
 * Stand-in backend: account/emoneySummary (customerId, sessionId, deviceId) answers the summary of
 * the session's customer from the store: {"balance":"IDR 1,500,000","status","verifyStatus","poin"}.
 */
final class AccountSummary {

    private AccountSummary() {
    }

    static void register(final Backend backend) {
        backend.register("account/emoneySummary", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                return Json.write(Json.obj(
                        "balance", String.format(Locale.US, "IDR %,d", customer.balance),
                        "status", customer.status,
                        "verifyStatus", customer.verifyStatus,
                        "poin", String.valueOf(customer.points)));
            }
        });
    }
}
