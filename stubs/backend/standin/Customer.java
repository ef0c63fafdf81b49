// Stand-in backend (stubs/backend): one customer of the in-memory store.
package standin;

/**
 * Stand-in backend: one customer of the in-memory store. Amounts are whole rupiah.
 * status: "U" Pede Reguler, "P" Pede Plus, "UR"/"RR" must reset PIN and question (the app's
 * reading of the login "status"); verifyStatus: 0 regular, 1 upgrade submitted, 2 Pede Plus.
 */
public final class Customer {

    public final long customerId;
    public String phone;
    public String pin;
    public String name;
    public String nametag;
    public String email;
    public int securityQuestionId;
    public String securityAnswer;
    public String status = "U";
    public int verifyStatus;
    public long balance;
    public long points;
    public String oneTimeQr;
    public java.util.Date oneTimeQrValidUntil;
    public String notifToken;
    public final java.util.Set<String> bonusTaken = new java.util.HashSet<String>();
    public String birthDate = "";
    /** Devices the customer has logged in from; a login from another one is confirmed by OTP. */
    public final java.util.Set<String> devices = new java.util.HashSet<String>();
    /** The nametag of the customer whose referral code was given at registration, or null. */
    public String referredBy;

    Customer(long customerId, String phone, String pin, String name) {
        this.customerId = customerId;
        this.phone = phone;
        this.pin = pin;
        this.name = name;
    }

    @Override
    public String toString() {
        return customerId + " " + phone + " " + name;
    }
}
