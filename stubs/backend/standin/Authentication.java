// Stand-in backend (stubs/backend): the endpoints of module authentication (login, login OTP, logout, security reset).
package standin;

import java.util.Map;

/**
 * Stand-in backend: module "authentication".
 * authenticateEmoney2 (phoneNumber, pin, deviceId): the PIN checked; from a device the customer has
 * not logged in from, needLoginToken 1 and an OTP sent (no session yet), else a session opened.
 * A customer whose status is UR/RR is sent the OTP that resetSecurity asks for. The answer is the
 * login payload (loginPayload). validateLoginToken (customerId, token, deviceId): the OTP checked,
 * the device remembered, a session opened, the login payload. logoutEmoney ends the session.
 * resetSecurity (session, token, newPin, securityQuestionId, answer): sets them and clears the
 * reset status.
 */
final class Authentication {

    private final Backend backend;

    private Authentication(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        final Authentication authentication = new Authentication(backend);
        backend.register("authentication/authenticateEmoney2", new Endpoint() {
            @Override
            public String answer(Request request) {
                return authentication.authenticate(request);
            }
        });
        backend.register("authentication/validateLoginToken", new Endpoint() {
            @Override
            public String answer(Request request) {
                return authentication.validateLoginToken(request);
            }
        });
        backend.register("authentication/logoutEmoney", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = authentication.backend.customers.session(request);
                authentication.backend.customers.closeSession(request.param("sessionId"));
                return Json.write(Json.obj("customerId", String.valueOf(customer.customerId)));
            }
        });
        backend.register("authentication/resetSecurity", new Endpoint() {
            @Override
            public String answer(Request request) {
                return authentication.resetSecurity(request);
            }
        });
    }

    /** The login payload; sessionId left out when null. */
    static Map<String, Object> loginPayload(Customer customer, String sessionId, int needLoginToken) {
        Map<String, Object> json = Json.obj(
                "needLoginToken", needLoginToken,
                "forceChangePin", false,
                "customerId", String.valueOf(customer.customerId));
        if (sessionId != null) {
            json.put("sessionId", sessionId);
        }
        json.putAll(Json.obj(
                "accontNumber", customer.phone,
                "balance", Outside.idrDecimals(customer.balance),
                "nama", customer.name,
                "verifyStatus", customer.verifyStatus,
                "nickname", RequestMoney.nick(customer),
                "email", customer.email == null ? "" : customer.email,
                "status", customer.status,
                "birthDate", customer.birthDate,
                "bankFavorite", "",
                "poin", String.valueOf(customer.points),
                "imageSlide", Images.imageSlide()));
        if (customer.referredBy != null) {
            json.put("referralCode", customer.referredBy);
        }
        return json;
    }

    static boolean mustReset(Customer customer) {
        return "UR".equals(customer.status) || "RR".equals(customer.status);
    }

    private String authenticate(Request request) {
        String deviceId = request.required("deviceId");
        Customer customer = backend.customers.byPhone(request.required("phoneNumber"));
        if (customer == null) {
            throw new Fault("IB-1010", "Nomor Handphone belum terdaftar");
        }
        Ledger.checkPin(customer, request.param("pin"));
        int needLoginToken = customer.devices.contains(deviceId) ? 0 : 1;
        if (needLoginToken == 1 || mustReset(customer)) {
            SmsCentre.send(customer.phone, needLoginToken == 1 ? "login" : "reset PIN dan pertanyaan keamanan");
        }
        String sessionId = needLoginToken == 0 ? backend.customers.openSession(customer) : null;
        return Json.write(loginPayload(customer, sessionId, needLoginToken));
    }

    private String validateLoginToken(Request request) {
        String deviceId = request.required("deviceId");
        Customer customer;
        try {
            customer = backend.customers.byId(Long.parseLong(request.required("customerId")));
        } catch (NumberFormatException e) {
            customer = null;
        }
        if (customer == null) {
            throw new Fault("IB-1010", "Nasabah tidak ditemukan");
        }
        SmsCentre.check(customer.phone, request.param("token"));
        customer.devices.add(deviceId);
        return Json.write(loginPayload(customer, backend.customers.openSession(customer), 0));
    }

    private String resetSecurity(Request request) {
        Customer customer = backend.customers.session(request);
        SmsCentre.check(customer.phone, request.param("token"));
        String newPin = Administration.newPin(request.param("newPin"));
        int questionId = Administration.questionId(request.param("securityQuestionId"));
        customer.pin = newPin;
        customer.securityQuestionId = questionId;
        customer.securityAnswer = request.required("answer");
        customer.status = customer.verifyStatus == 2 ? "P" : "U";
        backend.customers.closeSession(request.param("sessionId"));
        return Json.write(Json.obj("status", customer.status));
    }
}
