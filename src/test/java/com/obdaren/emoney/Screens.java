/*
 * Test helpers that create customers on standin.Backend, start activities with Robolectric and act
 * on them as a user. Nearly every wait goes through until, which idles the main looper, checks a
 * condition and sleeps 20 ms so AsyncTask work on other threads can post its result;
 * awaitNextActivity, visible, tap, awaitMessage and awaitResendCountdown are built on it. Two
 * pieces of state are shared by all tests in one JVM: customersMade keeps generated phone numbers
 * unique, and messagesRead keeps awaitMessage from returning the same dialog twice. start clears
 * FileProvider's root cache before every activity.
 */
package com.obdaren.emoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyLoginActivity;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import standin.Backend;
import standin.Customer;

/**
 * Drives screens under Robolectric as a user would: customers of their own on the stand-in, start
 * a screen, wait for background work, type and click, read what shows and the app's message dialog.
 */
public final class Screens {

    /** The PIN of customers made by {@link #newCustomerWithBalance} and {@link #newPlusCustomer}. */
    public static final String DEFAULT_PIN = "112233";

    /** How long a wait for background work may take before the test fails. */
    private static final long WAIT_MILLIS = 30000;

    /**
     * Counts up across all tests of the JVM, so the fifth new customer gets 085700000005 unless
     * that number is already taken.
     */
    private static final AtomicInteger customersMade = new AtomicInteger();

    /** Message dialogs already read by {@link #awaitMessage}, so each is read once. */
    private static final Map<Dialog, Boolean> messagesRead = new WeakHashMap<Dialog, Boolean>();

    private Screens() {
    }

    /** Grants every permission the manifest asks for, as a user pressing Allow would. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions lists the uses-permission entries of the app's manifest.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * A logged-in customer without going through the login screen: opens a session on the stand-in
     * and fills the app's UserSession with what the login reply sets (EmoneyLoginActivity).
     */
    public static Customer signIn(String phone) throws Exception {
        Backend backend = Backend.start();
        Customer customer = backend.customers.byPhone(phone);
        UserSession session = UserSession.getInstance();
        session.setCustomerId(customer.customerId);
        // The session id is the one Backend opened for this customer.
        session.setSessionId(backend.customers.openSession(customer));
        session.setAccountNumber(customer.phone);
        // The balance is shown text: "IDR " followed by NumberFormatter's formatting of the
        // whole-number balance.
        session.setBalance("IDR " + NumberFormatter.formatAmount(BigDecimal.valueOf(customer.balance)));
        session.setName(customer.name);
        session.setVerifyStatus(customer.verifyStatus);
        session.setNickname(customer.nametag);
        session.setEmail(customer.email);
        session.setStatus(customer.status);
        session.setPoints(String.valueOf(customer.points));
        // An empty JSON array, so no slide images are set.
        session.setImageSlide("[]");
        return customer;
    }

    /**
     * A customer of its own on the stand-in for a test that changes one (the sample customers stay
     * as other tests expect them), with a number and nametag no other test uses: security question
     * 3 (school) answered "smpn satu", this device already known.
     */
    public static Customer newCustomer(String name, String pin) throws Exception {
        Backend backend = Backend.start();
        int number;
        String phone;
        // Numbers already held by a Backend customer are skipped: if 085700000003 exists, the next
        // number is tried.
        do {
            number = customersMade.incrementAndGet();
            // %08d pads the number to eight digits, so 42 gives 085700000042.
            phone = String.format(Locale.US, "0857%08d", number);
        } while (backend.customers.byPhone(phone) != null);
        Customer customer = backend.customers.add(phone, pin, name);
        customer.nametag = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + number;
        customer.email = customer.nametag + "@mail.example";
        customer.securityQuestionId = 3;
        customer.securityAnswer = "smpn satu";
        // Uses the same computation as the app, on the Robolectric application, so the app's own
        // id is the one registered.
        customer.devices.add(AppUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        return customer;
    }

    /** A new regular customer (PIN {@link #DEFAULT_PIN}) holding the balance. */
    public static Customer newCustomerWithBalance(String name, long balance) throws Exception {
        Customer customer = newCustomer(name, DEFAULT_PIN);
        customer.balance = balance;
        return customer;
    }

    /** A new customer who may send money and gifts (Pede Plus, verifyStatus 2), holding the balance. */
    public static Customer newPlusCustomer(String name, long balance) throws Exception {
        Customer customer = newCustomerWithBalance(name, balance);
        customer.status = "P";
        customer.verifyStatus = 2;
        return customer;
    }

    /** Types phone and PIN on a new login screen and taps "Masuk". */
    public static Activity login(String phone, String pin) {
        // An empty intent, as for a launch without extras.
        Activity login = start(EmoneyLoginActivity.class, new Intent());
        type(login, R.id.etTelepon, phone);
        type(login, R.id.etPin, pin);
        click(login, R.id.llMasuk);
        return login;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // FileProvider keeps each authority's roots for the process; Robolectric gives every test
        // new storage folders, so the roots are forgotten as a new process would.
        try {
            // sCache is a private static field reached by reflection; if it is renamed, the lookup
            // throws and start fails with IllegalStateException.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // setup() runs create, start and resume and makes the window visible, so views can be
        // found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the activity starts another one (background tasks included). */
    public static Intent awaitNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until("an activity started by " + activity.getClass().getSimpleName(), () -> {
            // getNextStartedActivity takes the intent off Robolectric's queue, so it is returned
            // once and a later call waits for a newer one.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the activity another one asked for, with the intent it was given. */
    public static Activity follow(Intent intent) throws Exception {
        // The component must name an Activity class, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** The texts a user sees on the screen, one line each (fields as "[hint: text]"). */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // A field with hint "PIN" and text "1234" gives "[PIN: 1234]"; without a hint it gives
            // "[: 1234]".
            out.append("[").append(field.getHint() == null ? "" : field.getHint()).append(": ").append(field.getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper (background tasks' results included) until the condition holds; fails
     * after 30 s saying what never came.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            // idle runs every task now due on the main looper, including results that background
            // threads have posted since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last round
            // still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("waited " + WAIT_MILLIS / 1000 + " s in vain for " + what);
            }
            // Gives background threads time to finish before the next round.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (background tasks' results included) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        until("the screen to reach the expected state", condition);
    }

    /** The step (fragment) the screen added at this index, in order. */
    public static Fragment step(FragmentActivity screen, int index) {
        // The index is into the FragmentManager's list; an index beyond it throws
        // IndexOutOfBoundsException.
        return screen.getSupportFragmentManager().getFragments().get(index);
    }

    /** The page (fragment) of the type the screen holds, shown or not; fails when there is none. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        return ofType(screen.getSupportFragmentManager().getFragments(), type);
    }

    /** The step (child fragment) of the type a page (fragment) holds, shown or not; fails when there is none. */
    public static <T extends Fragment> T child(Fragment page, Class<T> type) {
        return ofType(page.getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T ofType(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the screen shows a step (fragment) of the type, and returns it. */
    public static <T extends Fragment> T visible(final FragmentActivity screen, final Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        until("a visible " + type.getSimpleName(), () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // isVisible needs the fragment added, not hidden, and its view shown. With several
                // matches, the last in the list is returned.
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Types the text into the field with the id under root. */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Types the text into the field with the id on the screen. */
    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Types the text into the field with the id of a step (fragment). */
    public static void type(Fragment step, int id, String text) {
        type(step.getView(), id, text);
    }

    /** Clicks the view with the id under root, and lets the main looper run what the click posted. */
    public static void click(View root, int id) {
        // performClick runs the listener at once; idle then runs what it posted, but not work
        // still running on other threads.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id on the screen. */
    public static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** Clicks the view with the id of a step (fragment). */
    public static void click(Fragment step, int id) {
        click(step.getView(), id);
    }

    /**
     * Waits until a row (of a list or other view under root) shows the text, then clicks it as a
     * finger would: the view nearest the text that takes clicks (the text's own, else one in the
     * smallest part of the row around it, such as the row's "Pilih" button).
     */
    public static void tap(final View root, final String text) throws Exception {
        final View[] found = new View[1];
        until("a row showing \"" + text + "\"", () -> {
            found[0] = viewShowing(root, text);
            return found[0] != null;
        });
        View around = found[0];
        View target = takingClicks(around);
        // Climbs one ancestor at a time, searching each depth first, and never goes above root.
        // For a row holding the text "Test" and a "Pilih" button where only the button has a
        // listener, the climb reaches the row and clicks the button. If nothing takes clicks, the
        // view showing the text gets the click itself.
        while (target == null && around != root && around.getParent() instanceof View) {
            around = (View) around.getParent();
            target = takingClicks(around);
        }
        (target != null ? target : around).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view itself if it takes clicks, else the first of its children (depth first) that does; or null. */
    private static View takingClicks(View view) {
        // Only views with an OnClickListener count; a view that reacts through other listeners is
        // not found.
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = takingClicks(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view under root that shows the text (one whose text is it, else the first whose text
     * contains it), with root laid out tall enough for every row of a list; or null.
     */
    public static View viewShowing(View root, String text) {
        layOutTall(root);
        // The exact search covers the whole tree before the contains search runs, so "Test" picks
        // a view reading "Test" over an earlier "Test User".
        View exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    /** The row at the position of a list, the list laid out tall enough for every row. */
    public static View row(RecyclerView rows, int position) {
        layOutTall(rows);
        // The list is laid out first because findViewHolderForAdapterPosition returns null for an
        // unbound row, which would throw here.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the view out 1080 px wide and 5000 px tall, so that a list binds every row. */
    private static void layOutTall(View root) {
        // EXACTLY fixes the size whatever the layout asks for; rows below 5000 px are still not
        // bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    /** The text a scanner reads from the QR code or barcode an image view shows. */
    public static String readCode(ImageView image) throws Exception {
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills the array row by row with one ARGB int per pixel, the form
        // RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // decode throws NotFoundException when no code is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of a view and its children, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Opens the security question list of a screen (header llQuestion, list rvQuestion), lays it
     * out and taps the question at the position; returns the question's text.
     */
    public static String chooseQuestion(View screen, int position) {
        screen.findViewById(R.id.llQuestion).performClick();
        RecyclerView questions = (RecyclerView) screen.findViewById(R.id.rvQuestion);
        // The list is laid out before a row is looked up, because findViewHolderForAdapterPosition
        // only sees bound rows.
        questions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 480, 800);
        View row = questions.findViewHolderForAdapterPosition(position).itemView;
        // The row's llContainer takes the click, not the row view itself.
        row.findViewById(R.id.llContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString();
    }

    /** The text of a message dialog (InfoDialog) if it is on screen, else null. */
    private static String messageOf(Dialog dialog) {
        // Any other dialog type, or one already closed, gives null.
        return dialog instanceof InfoDialog && dialog.isShowing() ? ((InfoDialog) dialog).bodyText.getText().toString() : null;
    }

    /** A step of a test. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step as on Android 7 and later, which refuse a file:// link that leaves the app,
     * and returns the share chooser it started from the screen.
     */
    public static Intent shareOnAndroid7(Activity screen, Step step) throws Exception {
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            step.run();
        } finally {
            // Turned off in finally, so later steps and tests run without it even if the step
            // throws.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
        // Returns the share chooser if the step started one, else null.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The file a share chooser offers. */
    public static Uri stream(Intent chooser) {
        // The chooser's EXTRA_INTENT holds the send intent, whose EXTRA_STREAM is the shared
        // file's Uri.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The text of the app's message dialog (InfoDialog) shown last, if it is on screen, else null; leaves it open. */
    public static String message() {
        // Only the latest dialog is looked at; if it is not an InfoDialog, the result is null even
        // when a message shows beneath it.
        return messageOf(ShadowDialog.getLatestDialog());
    }

    /** Waits for a message dialog (InfoDialog) not read yet, closes it as the user does, and returns its text. */
    public static String awaitMessage() throws Exception {
        return awaitMessage("a message", text -> true);
    }

    /**
     * Waits until a message dialog (InfoDialog) shows the text, then closes it as the user does.
     * Other screens' messages may show at the same time, so the one with this text is looked for.
     */
    public static void awaitMessage(String text) throws Exception {
        awaitMessage("the message \"" + text + "\"", text::equals);
    }

    private static String awaitMessage(String what, final Predicate<String> wanted) throws Exception {
        final InfoDialog[] found = new InfoDialog[1];
        final StringBuilder seen = new StringBuilder();
        try {
            until(what, () -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Dialogs in messagesRead are skipped, so a message read by an earlier call is
                    // not returned again.
                    String shown = messagesRead.containsKey(dialog) ? null : messageOf(dialog);
                    if (shown != null && wanted.test(shown)) {
                        // With several matches the last one shown wins, because the loop keeps
                        // going.
                        found[0] = (InfoDialog) dialog;
                    } else if (shown != null && seen.indexOf("[" + shown + "]") < 0) {
                        seen.append('[').append(shown).append(']');
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // The original AssertionError is kept as the cause.
            throw new AssertionError(e.getMessage() + "; shown: " + seen, e);
        }
        String text = messageOf(found[0]);
        // Marked as read so later awaits skip it, even if the OK button leaves it on screen.
        messagesRead.put(found[0], Boolean.TRUE);
        found[0].okButton.performClick();
        return text;
    }

    /**
     * Waits until the screen has the resend interval from the stand-in, as a user who sees the
     * countdown does: the OTP screens read the next reply by the step set last, so a code typed
     * before the interval's reply would have that reply read as the code's.
     */
    public static void awaitResendCountdown(final long since) throws Exception {
        // A new OtpPreferences is read on each round, so a value stored after the wait begins is
        // seen.
        until("the resend countdown", () -> new OtpPreferences(RuntimeEnvironment.getApplication()).getResendOtpAt() > since);
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender (e.g. "Pede") with a UCS-2 body. */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // Bytes for 7-bit packing: 7n bits rounded up, so "Pede" is 28 bits in 4 bytes.
        byte[] packed = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) {
            int bit = i * 7;
            // Letters and digits have the same codes in the GSM 7-bit default alphabet as in
            // ASCII, so the low seven bits of each char are used.
            int c = sender.charAt(i) & 0x7f;
            // Character i starts at bit 7i; its low bits go into byte 7i/8, shifted by 7i%8.
            packed[bit / 8] |= (byte) (c << (bit % 8));
            // A 7-bit character overruns its byte when it starts beyond bit 1. For example, i = 1
            // starts at bit 7, so one bit goes into byte 0 and six into byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        // 7n bits counted in 4-bit units and rounded up, so "Pede" gives 7.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address
        pdu.write(packed, 0, packed.length);
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        // Seven octets fill the time stamp field, which the DELIVER layout puts before the user
        // data length.
        byte[] time = {0x62, 0x21, 0x51, 0x02, 0x44, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        // UTF-16BE is the same as UCS-2 for characters within the Basic Multilingual Plane;
        // "123456" gives 12 octets.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is one octet counting bytes, so the body must stay below 128 characters.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
