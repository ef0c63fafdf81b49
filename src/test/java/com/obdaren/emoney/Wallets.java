package com.obdaren.emoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.Customer;

/** Customers of their own for each test on the shared stand-in, and waiting for what a screen shows. */
public final class Wallets {

    private static final AtomicInteger next = new AtomicInteger(10000000);

    private Wallets() {
    }

    /** A new regular customer (PIN 112233) with a number and nametag no other test uses. */
    public static Customer customer(String name, long balance) throws Exception {
        int n = next.incrementAndGet();
        Customer customer = Backend.start().customers.add("0857" + n, "112233", name);
        customer.nametag = "user" + n;
        customer.email = "user" + n + "@mail.example";
        customer.balance = balance;
        return customer;
    }

    /** A customer who may send money and gifts (Pede Plus, verifyStatus 2). */
    public static Customer plus(String name, long balance) throws Exception {
        Customer customer = customer(name, balance);
        customer.status = "P";
        customer.verifyStatus = 2;
        return customer;
    }

    /** Runs the main looper (and so background tasks' results) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen did not reach the expected state");
    }

    /** Waits for the list, then taps the row that shows the text, as a finger on it would. */
    public static void tap(final RecyclerView list, String text) throws Exception {
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                clickable(list.getChildAt(i)).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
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

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ViewGroup && view.getParent() instanceof RecyclerView ? view : null;
    }

    /**
     * Waits until a message dialog (InfoDialog) shows the text, then closes it as a user would.
     * Other screens' messages may show at the same time, so the one with this text is looked for.
     */
    public static void message(String text) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof InfoDialog && dialog.isShowing()) {
                    String shown = ((InfoDialog) dialog).bodyText.getText().toString();
                    if (shown.equals(text)) {
                        ((InfoDialog) dialog).okButton.performClick();
                        return;
                    }
                    if (seen.indexOf(shown) < 0) {
                        seen.append('[').append(shown).append(']');
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message \"" + text + "\"; shown: " + seen);
    }
}
