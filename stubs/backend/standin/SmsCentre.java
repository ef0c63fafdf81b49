// Stand-in backend (stubs/backend): the SMS centre that carries the one-time codes (OTP) to phones.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: the SMS centre. send issues a fresh 6-digit code for a phone number, prints
 * the SMS (sender "Pede", the sender the app's SMS receiver expects; no digits but the code's) and keeps it as that number's
 * valid code until the next one replaces it; check refuses any other code (IB-1005). A test reads
 * the code a phone was sent with lastCode, as the user reads the SMS.
 */
public final class SmsCentre {

    /** Minutes before the app offers to send a code again (administration/getIntervalOTP). */
    public static final int INTERVAL_MINUTES = 2;

    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Map<String, String> messages = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    private SmsCentre() {
    }

    /** Sends a new code to the phone and returns it. */
    public static synchronized String send(String phone, String purpose) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String message = code + " adalah kode OTP Pede Anda untuk " + purpose + ". Jangan berikan kode ini kepada siapa pun.";
        codes.put(Customers.normalise(phone), code);
        messages.put(Customers.normalise(phone), message);
        System.out.println("stand-in SMS centre: Pede -> " + Customers.normalise(phone) + ": " + message);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public static synchronized String lastCode(String phone) {
        return phone == null ? null : codes.get(Customers.normalise(phone));
    }

    /** The text of the last SMS sent to the phone (sender "Pede"), or null. */
    public static synchronized String lastMessage(String phone) {
        return phone == null ? null : messages.get(Customers.normalise(phone));
    }

    /** Refuses a code that is not the last one sent to the phone. */
    public static synchronized void check(String phone, String code) {
        String sent = lastCode(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            throw new Fault("IB-1005", "Kode OTP yang Anda masukkan salah");
        }
    }
}
