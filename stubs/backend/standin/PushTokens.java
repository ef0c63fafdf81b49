// Stand-in backend (stubs/backend): the push-token update of module administration.
package standin;

/**
 * Stand-in backend: administration/updateNotifToken?deviceId&sessionId&customerId&token (the app's
 * FirebaseInstanceId service on a token refresh): keeps the token on the session's customer, {}.
 */
final class PushTokens {

    private PushTokens() {
    }

    static void register(final Backend backend) {
        backend.register("administration/updateNotifToken", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                customer.notifToken = request.required("token");
                return "{}";
            }
        });
    }
}
