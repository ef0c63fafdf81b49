// Stand-in backend (stubs/backend): the endpoints of module adminEmoney (registration of a new customer).
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: module "adminEmoney", the four registration steps.
 * inquiryRegister (deviceId, name, mobilePhone, email, birthDate): a number not yet registered, a
 * code sent to it, {"status":"1","nameTag": a free nametag made from the name}. validateTokenRegister
 * (mobilePhone, token): the code checked, {"token": the hash postingRegister must bring}.
 * inquiryNameTag (nameTag) and inquiryReferralCode (referralCode, an existing customer's
 * nametag): {"status":"1"} or {"status":"0","message"}. postingRegister (all the data, hash):
 * the new customer, its device known, a session, the login payload (Authentication.loginPayload).
 */
final class AdminEmoney {

    /** One registration between inquiryRegister and postingRegister, by phone number. */
    private static final class Pending {
        String hash;
    }

    private final Backend backend;
    private final Map<String, Pending> pending = new HashMap<String, Pending>();
    private final SecureRandom random = new SecureRandom();

    private AdminEmoney(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        final AdminEmoney adminEmoney = new AdminEmoney(backend);
        final Customers customers = backend.customers;
        backend.register("adminEmoney/inquiryRegister", new Endpoint() {
            @Override
            public String answer(Request request) {
                return adminEmoney.inquiryRegister(request);
            }
        });
        backend.register("adminEmoney/validateTokenRegister", new Endpoint() {
            @Override
            public String answer(Request request) {
                String phone = Customers.normalise(request.required("mobilePhone"));
                Pending registration = adminEmoney.pending.get(phone);
                if (registration == null) {
                    throw new Fault("IB-0001", "Pendaftaran tidak ditemukan, silakan ulangi");
                }
                SmsCentre.check(phone, request.param("token"));
                registration.hash = new BigInteger(80, adminEmoney.random).toString(16);
                return Json.write(Json.obj("token", registration.hash));
            }
        });
        backend.register("adminEmoney/inquiryNameTag", new Endpoint() {
            @Override
            public String answer(Request request) {
                try {
                    checkNametag(customers, request.param("nameTag"));
                } catch (Fault fault) {
                    return Json.write(Json.obj("status", "0", "message", fault.getMessage()));
                }
                return Json.write(Json.obj("status", "1"));
            }
        });
        backend.register("adminEmoney/inquiryReferralCode", new Endpoint() {
            @Override
            public String answer(Request request) {
                if (adminEmoney.byNametag(request.param("referralCode")) == null) {
                    return Json.write(Json.obj("status", "0", "message", "Kode referral tidak ditemukan"));
                }
                return Json.write(Json.obj("status", "1"));
            }
        });
        backend.register("adminEmoney/postingRegister", new Endpoint() {
            @Override
            public String answer(Request request) {
                return adminEmoney.postingRegister(request);
            }
        });
    }

    /** Refuses a nametag that is empty, too long, not letters/digits/._ or another customer's. */
    static void checkNametag(Customers customers, String nametag) {
        String tag = nametag == null ? "" : nametag.trim().replace("@", "");
        if (!tag.matches("[A-Za-z0-9._]{1,15}")) {
            throw new Fault("IB-1011", "Nametag hanya huruf, angka, titik dan garis bawah, maksimal 15 karakter");
        }
        for (Customer customer : customers.all()) {
            if (tag.equalsIgnoreCase(customer.nametag)) {
                throw new Fault("IB-1012", "Nametag @" + tag + " sudah digunakan");
            }
        }
    }

    /** An optional text: "" when left out, empty, or "null" (the app writes a missing e-mail so). */
    private static String optional(Request request, String name) {
        String value = request.param(name) == null ? "" : request.param(name).trim();
        return "null".equals(value) ? "" : value;
    }

    private Customer byNametag(String nametag) {
        String tag = nametag == null ? "" : nametag.trim().replace("@", "");
        for (Customer customer : backend.customers.all()) {
            if (!tag.isEmpty() && tag.equalsIgnoreCase(customer.nametag)) {
                return customer;
            }
        }
        return null;
    }

    private String inquiryRegister(Request request) {
        request.required("deviceId");
        String name = request.required("name");
        String phone = Customers.normalise(request.required("mobilePhone"));
        if (!phone.matches("08[0-9]{8,11}")) {
            throw new Fault("IB-0001", "Nomor Handphone tidak valid");
        }
        if (backend.customers.byPhone(phone) != null) {
            throw new Fault("IB-2009", "Nomor Handphone sudah terdaftar di Pede");
        }
        pending.put(phone, new Pending());
        SmsCentre.send(phone, "pendaftaran");
        String base = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        base = base.isEmpty() ? "pede" : base.substring(0, Math.min(base.length(), 12));
        String nameTag = base;
        for (int i = 1; byNametag(nameTag) != null; i++) {
            nameTag = base + i;
        }
        return Json.write(Json.obj("status", "1", "nameTag", nameTag));
    }

    private String postingRegister(Request request) {
        String deviceId = request.required("deviceId");
        String phone = Customers.normalise(request.required("mobilePhone"));
        Pending registration = pending.get(phone);
        if (registration == null || registration.hash == null || !registration.hash.equals(request.param("hash"))) {
            throw new Fault("IB-1005", "Kode verifikasi pendaftaran tidak valid, silakan ulangi");
        }
        if (backend.customers.byPhone(phone) != null) {
            throw new Fault("IB-2009", "Nomor Handphone sudah terdaftar di Pede");
        }
        String nameTag = request.required("nameTag").replace("@", "");
        checkNametag(backend.customers, nameTag);
        String pin = Administration.newPin(request.param("pin"));
        int questionId = Administration.questionId(request.param("securityQuestionId"));
        String answer = request.required("answer");
        Customer referrer = byNametag(request.param("referralCode"));
        if (request.param("referralCode") != null && !request.param("referralCode").trim().isEmpty() && referrer == null) {
            throw new Fault("IB-1013", "Kode referral tidak ditemukan");
        }

        Customer customer = backend.customers.add(phone, pin, request.required("name"));
        customer.nametag = nameTag;
        customer.email = optional(request, "email");
        customer.birthDate = optional(request, "birthDate");
        customer.securityQuestionId = questionId;
        customer.securityAnswer = answer;
        customer.referredBy = referrer == null ? null : referrer.nametag;
        customer.devices.add(deviceId);
        pending.remove(phone);
        return Json.write(Authentication.loginPayload(customer, backend.customers.openSession(customer), 0));
    }
}
