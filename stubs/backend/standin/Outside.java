// Stand-in backend (stubs/backend): the outside systems of the QR, voucher, bank-transfer, points and invite screens.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: merchants, banks and their accounts, the point-voucher catalogue, bonus points
 * and the invite parameters are outside systems; they come from stubs/backend/payments-outside.json
 * (read from the working directory, the project root). Also the amount formats these answers use,
 * and the readers of the stand-in's data files (JSON and line lists) the other modules share.
 */
final class Outside {

    static final String FILE = "stubs/backend/payments-outside.json";

    private static Map<String, Object> data;

    private Outside() {
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> data() {
        if (data == null) {
            try {
                data = (Map<String, Object>) jsonFile(FILE);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data " + FILE + " not readable", e);
            }
        }
        return data;
    }

    /** The JSON value of a stand-in data file (UTF-8). */
    static Object jsonFile(String file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    /** The lines of a stand-in text data file less blank lines and "#" comments; IB-9997 with this message when unreadable. */
    static List<String> dataLines(String file, String unreadableMessage) {
        List<String> lines = new ArrayList<String>();
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new Fault("IB-9997", unreadableMessage);
        }
        return lines;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data().get(name);
    }

    /** The entry of a list whose key has this value, or null. */
    static Map<String, Object> find(String list, String key, String value) {
        for (Map<String, Object> entry : list(list)) {
            if (String.valueOf(entry.get(key)).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    /** "IDR 25,000.00", the form of merchant amounts. */
    static String idrDecimals(long amount) {
        return String.format(Locale.US, "IDR %,d.00", amount);
    }

    /** "IDR 25,000", the form of balances and receipt amounts. */
    static String idr(long amount) {
        return String.format(Locale.US, "IDR %,d", amount);
    }

    /** A whole amount from the text a user or the app sent ("25,000", "25000.00"); IB-1003 otherwise. */
    static long amount(String text) {
        try {
            String plain = text.replace("IDR", "").replace(",", "").trim();
            if (plain.endsWith(".00")) {
                plain = plain.substring(0, plain.length() - 3);
            }
            return Long.parseLong(plain);
        } catch (RuntimeException e) {
            throw new Fault("IB-1003", "Nominal tidak valid");
        }
    }

    /** The value of a key in a keyValueList the app echoes back, or null. */
    @SuppressWarnings("unchecked")
    static String keyValue(Object keyValueList, String key) {
        if (keyValueList instanceof List) {
            for (Object item : (List<Object>) keyValueList) {
                Map<String, Object> row = (Map<String, Object>) item;
                if (key.equals(row.get("key"))) {
                    return String.valueOf(row.get("value"));
                }
            }
        }
        return null;
    }

    /** The json parameter as an object; IB-0001 when missing or not an object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> json(Request request) {
        try {
            return (Map<String, Object>) Json.parse(request.required("json"));
        } catch (RuntimeException e) {
            throw new Fault("IB-0001", "Data transaksi tidak valid");
        }
    }
}
