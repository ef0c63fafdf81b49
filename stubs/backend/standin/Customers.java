// Stand-in backend (stubs/backend): the in-memory customer store.
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the in-memory customer store, keyed by phone number (local form, 08...).
 * It starts with two sample customers, for trying the app by hand:
 * 081234567890 PIN 123456 (Budi Santoso, Pede Plus) and 081298765432 PIN 654321 (Siti Aminah, regular).
 */
public final class Customers {

    private final Map<String, Customer> byPhone = new LinkedHashMap<String, Customer>();
    private final Map<String, Customer> sessions = new LinkedHashMap<String, Customer>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1001;

    Customers() {
        Customer budi = add("081234567890", "123456", "Budi Santoso");
        budi.nametag = "budi";
        budi.email = "budi@mail.example";
        budi.securityQuestionId = 1;
        budi.securityAnswer = "kucing";
        budi.status = "P";
        budi.verifyStatus = 2;
        budi.balance = 1500000;
        budi.points = 100;

        Customer siti = add("081298765432", "654321", "Siti Aminah");
        siti.nametag = "siti";
        siti.email = "siti@mail.example";
        siti.securityQuestionId = 2;
        siti.securityAnswer = "jakarta";
        siti.balance = 250000;
    }

    /** Local form of a phone number: +62 / 62 prefix to 0, spaces and dashes dropped. */
    public static String normalise(String phone) {
        String p = phone.trim().replace("-", "").replaceAll("\\s+", "");
        if (p.startsWith("+62")) {
            p = "0" + p.substring(3);
        } else if (p.startsWith("62")) {
            p = "0" + p.substring(2);
        }
        return p;
    }

    public synchronized Customer add(String phone, String pin, String name) {
        Customer customer = new Customer(nextId++, normalise(phone), pin, name);
        byPhone.put(customer.phone, customer);
        return customer;
    }

    /** The customer with this phone number, or null. */
    public synchronized Customer byPhone(String phone) {
        return phone == null ? null : byPhone.get(normalise(phone));
    }

    /** The customer with this id, or null. */
    public synchronized Customer byId(long customerId) {
        for (Customer customer : byPhone.values()) {
            if (customer.customerId == customerId) {
                return customer;
            }
        }
        return null;
    }

    public synchronized List<Customer> all() {
        return new ArrayList<Customer>(byPhone.values());
    }

    /** Opens a session for the customer and returns its id. */
    public synchronized String openSession(Customer customer) {
        String sessionId = new BigInteger(80, random).toString(16);
        sessions.put(sessionId, customer);
        return sessionId;
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /**
     * The customer of the request's session: its sessionId must be open and belong to the
     * customerId it names (IB-0003 otherwise).
     */
    public synchronized Customer session(Request request) {
        Customer customer = sessions.get(request.param("sessionId"));
        if (customer == null || !String.valueOf(customer.customerId).equals(request.param("customerId"))) {
            throw new Fault("IB-0003", "Sesi Anda telah berakhir. Silakan login kembali.");
        }
        return customer;
    }

    /** Moves the customer to a new phone number (the store is keyed by phone). */
    public synchronized void changePhone(Customer customer, String phone) {
        byPhone.remove(customer.phone);
        customer.phone = normalise(phone);
        byPhone.put(customer.phone, customer);
    }

    /** The customer of an open session, or null. */
    public synchronized Customer bySession(String sessionId) {
        return sessions.get(sessionId);
    }
}
