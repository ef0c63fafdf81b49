package com.obdaren.emoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyLoginActivity;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Customer;

/** What a user does on a screen besides what Screens offers: type, tap, read the app's message dialog. */
public final class Steps {

    private Steps() {
    }

    private static int customers;
    private static final Map<Dialog, Boolean> read = new WeakHashMap<Dialog, Boolean>();

    /**
     * A customer of its own on the stand-in for a test that changes one (the sample customers stay
     * as other tests expect them): security question 3 (school) answered "smpn satu", this device
     * already known.
     */
    public static Customer newCustomer(String name, String pin) throws Exception {
        Backend backend = Backend.start();
        String phone;
        do {
            phone = String.format(Locale.US, "0857%08d", ++customers);
        } while (backend.customers.byPhone(phone) != null);
        Customer customer = backend.customers.add(phone, pin, name);
        customer.nametag = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + customers;
        customer.email = customer.nametag + "@mail.example";
        customer.securityQuestionId = 3;
        customer.securityAnswer = "smpn satu";
        customer.devices.add(AppUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        return customer;
    }

    /** Types phone and PIN on a new login screen and taps "Masuk". */
    public static Activity login(String phone, String pin) {
        Activity login = Screens.start(EmoneyLoginActivity.class, new android.content.Intent());
        type(login, R.id.etTelepon, phone);
        type(login, R.id.etPin, pin);
        tap(login, R.id.llMasuk);
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the security question list of a screen (header llQuestion, list rvQuestion), lays it
     * out and taps the question at the position; returns the question's text.
     */
    public static String chooseQuestion(View screen, int position) {
        screen.findViewById(R.id.llQuestion).performClick();
        RecyclerView questions = (RecyclerView) screen.findViewById(R.id.rvQuestion);
        questions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 480, 800);
        View row = questions.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.llContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString();
    }

    /** Idles the main looper (background tasks included) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("waited 30 s in vain");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the screen shows a step (fragment) of the type, and returns it. */
    public static <T extends Fragment> T visible(final FragmentActivity screen, final Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.isVisible()) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** Types into a view of a step (fragment). */
    public static void type(Fragment step, int id, String text) {
        ((TextView) step.getView().findViewById(id)).setText(text);
    }

    /** Taps a view of a step (fragment). */
    public static void tap(Fragment step, int id) {
        step.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the screen has the resend interval from the stand-in, as a user who sees the
     * countdown does: the OTP screens read the next reply by the step set last, so a code typed
     * before the interval's reply would have that reply read as the code's.
     */
    public static void awaitResendCountdown(final long since) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new OtpPreferences(RuntimeEnvironment.getApplication()).getResendOtpAt() > since;
            }
        });
    }

    /** Waits for the app's message dialog (InfoDialog), closes it as the user does, and returns its text. */
    public static String awaitMessage() throws Exception {
        final InfoDialog[] shown = new InfoDialog[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof InfoDialog && dialog.isShowing() && !read.containsKey(dialog)) {
                        shown[0] = (InfoDialog) dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        String text = ((TextView) shown[0].findViewById(R.id.txt_isi)).getText().toString();
        read.put(shown[0], Boolean.TRUE);
        shown[0].findViewById(R.id.btn_yes).performClick();
        return text;
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender (e.g. "Pede") with a UCS-2 body. */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        byte[] packed = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) {
            int bit = i * 7;
            int c = sender.charAt(i) & 0x7f;
            packed[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address
        pdu.write(packed, 0, packed.length);
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        byte[] time = {0x62, 0x21, 0x51, 0x02, 0x44, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
