// Stand-in backend (stubs/backend): money moves and the history rows they leave.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: every payment, transfer and top-up goes through here. debit/credit check the
 * PIN and the balance and change it; record writes a history row in the shape the history screen
 * reads (id, description, status, transactionType, valueDate "dd MM yyyy HH:mm:ss",
 * referenceNumber, amount). Rows are kept per customer, newest first.
 */
public final class Ledger {

    private final List<Row> rows = new ArrayList<Row>();
    private long nextId = 5001;

    /** One history row; extra holds the optional keys of a type (billId, expiredDate, title, ...). */
    public static final class Row {
        public final long id;
        public final long customerId;
        public final String transactionType;
        public final String description;
        public String status;
        public final long amount;
        public final String referenceNumber;
        public final Date date = new Date();
        public final Map<String, Object> extra = Json.obj();

        Row(long id, long customerId, String transactionType, String description, String status, long amount) {
            this.id = id;
            this.customerId = customerId;
            this.transactionType = transactionType;
            this.description = description;
            this.status = status;
            this.amount = amount;
            this.referenceNumber = String.format(Locale.US, "%012d", 900000000000L + id);
        }

        public Map<String, Object> toJson() {
            Map<String, Object> json = Json.obj(
                    "id", String.valueOf(id),
                    "description", description,
                    "status", status,
                    "transactionType", transactionType,
                    "valueDate", Ledger.format(date),
                    "referenceNumber", referenceNumber,
                    "amount", amount + ".00000");
            json.putAll(extra);
            return json;
        }
    }

    public static String format(Date date) {
        return new SimpleDateFormat("dd MM yyyy HH:mm:ss", Locale.US).format(date);
    }

    /** Refuses a wrong PIN (IB-1001). */
    public static void checkPin(Customer customer, String pin) {
        if (pin == null || !pin.equals(customer.pin)) {
            throw new Fault("IB-1001", "PIN yang Anda masukkan salah");
        }
    }

    /** Takes the amount from the customer after checking the PIN and the balance (IB-1002). */
    public synchronized void debit(Customer customer, String pin, long amount) {
        checkPin(customer, pin);
        if (amount <= 0) {
            throw new Fault("IB-1003", "Nominal tidak valid");
        }
        if (customer.balance < amount) {
            throw new Fault("IB-1002", "Saldo Anda tidak mencukupi");
        }
        customer.balance -= amount;
    }

    public synchronized void credit(Customer customer, long amount) {
        customer.balance += amount;
    }

    /** Debits the amount (PIN and balance checked, as debit) and writes the customer's "Sukses" history row for it. */
    public synchronized Row pay(Customer customer, String pin, long amount, String transactionType, String description) {
        debit(customer, pin, amount);
        return record(customer, transactionType, description, "Sukses", amount);
    }

    /** Writes a history row for the customer and returns it. */
    public synchronized Row record(Customer customer, String transactionType, String description, String status, long amount) {
        Row row = new Row(nextId++, customer.customerId, transactionType, description, status, amount);
        rows.add(0, row);
        return row;
    }

    /** The customer's rows, newest first. */
    public synchronized List<Row> of(Customer customer) {
        List<Row> own = new ArrayList<Row>();
        for (Row row : rows) {
            if (row.customerId == customer.customerId) {
                own.add(row);
            }
        }
        return own;
    }

    /** The row with this id, or null. */
    public synchronized Row byId(long id) {
        for (Row row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }
}
