// Stand-in backend (stubs/backend): account/emoneySummary as far as the QR, bank-transfer and points screens read it.
package standin;

/**
 * Stand-in backend: the balance refresh that the offline-merchant, bank-transfer and point screens
 * make after a payment (account/emoneySummary, a Volley POST with customerId, sessionId, deviceId),
 * answered in the summary's shape {balance "IDR 1,500,000", status, verifyStatus, poin}. The
 * account module's own class answers the same route in full; either answer serves these screens.
 */
final class PaymentBalance {

    private PaymentBalance() {
    }

    static void register(final Backend backend) {
        backend.register("account/emoneySummary", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                return Json.write(Json.obj("balance", Outside.idr(customer.balance), "status", customer.status,
                        "verifyStatus", customer.verifyStatus, "poin", String.valueOf(customer.points)));
            }
        });
    }
}
