// Stand-in backend (stubs/backend): the endpoints of module administration (OTP interval, PIN, phone, profile, upgrade, PIN recovery).
package standin;

import java.util.Locale;

/**
 * Stand-in backend: module "administration".
 * getIntervalOTP: {"interval": minutes before a code may be sent again}. requestToken (session):
 * a code sent to the customer's phone. changeCustomer (session, operation 4 = PIN, oldValue,
 * newValue): the old PIN checked, the new one set. inquirySecurityQuestion (phoneNumber):
 * {"securityQuestionId"}. inquiryPinRecovery (phoneNumber or customerId, securityQuestionId,
 * answer): the answer checked, a code sent, {"customerId"}. pinRecovery (customerId, newPin,
 * token): the code checked, the PIN set. inquiryChangePhoneNumber (session, securityQuestionId,
 * answer, newPhoneNumber): the answer checked, a code sent to the new number, {"status":"1"}.
 * changePhoneNumber (session, token, newPhoneNumber): the code of the new number checked, the
 * number changed. updateProfile (multipart, session, nickname, customerName, customerEmail): the
 * profile changed (a nametag another customer has is refused). inquiryUpgrade (session):
 * {"status": 1 while an upgrade may be submitted, 0 once submitted or done}. inquiryProfile: the
 * profile. upgrade (multipart, session, idCardFile, pasPhotoFile): verifyStatus 1.
 */
final class Administration {

    private final Backend backend;

    private Administration(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        final Administration administration = new Administration(backend);
        final Customers customers = backend.customers;
        backend.register("administration/getIntervalOTP", new Endpoint() {
            @Override
            public String answer(Request request) {
                request.required("deviceId");
                return Json.write(Json.obj("interval", SmsCentre.INTERVAL_MINUTES));
            }
        });
        backend.register("administration/requestToken", new Endpoint() {
            @Override
            public String answer(Request request) {
                SmsCentre.send(customers.session(request).phone, "konfirmasi transaksi");
                return "{}";
            }
        });
        backend.register("administration/changeCustomer", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                if (!"4".equals(request.param("operation"))) {
                    throw new Fault("IB-0001", "Operasi tidak dikenal");
                }
                Ledger.checkPin(customer, request.param("oldValue"));
                customer.pin = newPin(request.param("newValue"));
                return "{}";
            }
        });
        backend.register("administration/inquirySecurityQuestion", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = administration.registered(request.required("phoneNumber"));
                return Json.write(Json.obj("securityQuestionId", customer.securityQuestionId));
            }
        });
        backend.register("administration/inquiryPinRecovery", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = request.param("phoneNumber") != null
                        ? administration.registered(request.param("phoneNumber"))
                        : administration.byId(request.required("customerId"));
                checkAnswer(customer, request);
                SmsCentre.send(customer.phone, "membuat PIN baru");
                return Json.write(Json.obj("customerId", String.valueOf(customer.customerId)));
            }
        });
        backend.register("administration/pinRecovery", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = administration.byId(request.required("customerId"));
                SmsCentre.check(customer.phone, request.param("token"));
                customer.pin = newPin(request.param("newPin"));
                return "{}";
            }
        });
        backend.register("administration/inquiryChangePhoneNumber", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                checkAnswer(customer, request);
                String newPhone = administration.freePhone(request.required("newPhoneNumber"));
                SmsCentre.send(newPhone, "mengganti nomor handphone");
                return Json.write(Json.obj("status", "1"));
            }
        });
        backend.register("administration/changePhoneNumber", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                String newPhone = administration.freePhone(request.required("newPhoneNumber"));
                SmsCentre.check(newPhone, request.param("token"));
                customers.changePhone(customer, newPhone);
                return Json.write(Json.obj("accountNumber", customer.phone));
            }
        });
        backend.register("administration/updateProfile", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                String nametag = request.param("nickname") == null ? "" : request.param("nickname").trim();
                if (!nametag.isEmpty() && !nametag.equalsIgnoreCase(customer.nametag)) {
                    AdminEmoney.checkNametag(customers, nametag);
                    customer.nametag = nametag;
                }
                customer.name = request.required("customerName");
                customer.email = request.param("customerEmail") == null ? "" : request.param("customerEmail").trim();
                return administration.profile(customer);
            }
        });
        backend.register("administration/inquiryProfile", new Endpoint() {
            @Override
            public String answer(Request request) {
                return administration.profile(customers.session(request));
            }
        });
        backend.register("administration/inquiryUpgrade", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                return Json.write(Json.obj("status", customer.verifyStatus == 0 || customer.verifyStatus == 3 ? 1 : 0));
            }
        });
        backend.register("administration/upgrade", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = customers.session(request);
                byte[] idCard = request.files.get("idCardFile");
                byte[] photo = request.files.get("pasPhotoFile");
                if (idCard == null || idCard.length == 0 || photo == null || photo.length == 0) {
                    throw new Fault("IB-0001", "Foto KTP dan foto diri harus diunggah");
                }
                customer.verifyStatus = 1;
                return Json.write(Json.obj("verifyStatus", customer.verifyStatus));
            }
        });
    }

    /** A new PIN: six digits (IB-1007 otherwise). */
    static String newPin(String pin) {
        if (pin == null || !pin.matches("[0-9]{6}")) {
            throw new Fault("IB-1007", "PIN harus 6 digit angka");
        }
        return pin;
    }

    /** A security question id, 1 to 6. */
    static int questionId(String id) {
        try {
            int questionId = Integer.parseInt(id == null ? "" : id.trim());
            if (questionId >= 1 && questionId <= 6) {
                return questionId;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fault("IB-0001", "Pertanyaan keamanan tidak dikenal");
    }

    /** Refuses another question than the customer's, or another answer (any case). */
    static void checkAnswer(Customer customer, Request request) {
        int questionId = questionId(request.param("securityQuestionId"));
        String answer = request.param("answer") == null ? "" : request.param("answer").trim();
        if (questionId != customer.securityQuestionId || customer.securityAnswer == null
                || !customer.securityAnswer.trim().toLowerCase(Locale.ROOT).equals(answer.toLowerCase(Locale.ROOT))) {
            throw new Fault("IB-1006", "Pertanyaan atau jawaban keamanan tidak sesuai");
        }
    }

    private Customer registered(String phone) {
        Customer customer = backend.customers.byPhone(phone);
        if (customer == null) {
            throw new Fault("IB-1010", "Nomor Handphone belum terdaftar");
        }
        return customer;
    }

    private Customer byId(String customerId) {
        Customer customer = null;
        try {
            customer = backend.customers.byId(Long.parseLong(customerId));
        } catch (NumberFormatException e) {
            // refused below
        }
        if (customer == null) {
            throw new Fault("IB-1010", "Nasabah tidak ditemukan");
        }
        return customer;
    }

    /** A phone number in the form 08..., that no customer has yet. */
    private String freePhone(String phone) {
        String local = Customers.normalise(phone);
        if (!local.matches("08[0-9]{8,11}")) {
            throw new Fault("IB-0001", "Nomor Handphone tidak valid");
        }
        if (backend.customers.byPhone(local) != null) {
            throw new Fault("IB-2009", "Nomor Handphone sudah terdaftar di Pede");
        }
        return local;
    }

    private String profile(Customer customer) {
        return Json.write(Json.obj(
                "customerId", String.valueOf(customer.customerId),
                "accountNumber", customer.phone,
                "customerName", customer.name,
                "nickname", RequestMoney.nick(customer),
                "customerEmail", customer.email == null ? "" : customer.email,
                "verifyStatus", customer.verifyStatus));
    }
}
