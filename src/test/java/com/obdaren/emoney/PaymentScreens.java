package com.obdaren.emoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obdaren.emoney.component.InfoDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What the QR, voucher, bank-transfer and point tests share: waiting for background work, typing, the message dialog. */
public final class PaymentScreens {

    private PaymentScreens() {
    }

    /** Runs the main looper (background tasks included) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen did not get there in time");
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** The text of the app's message dialog (InfoDialog) on screen, or null. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof InfoDialog && dialog.isShowing() ? ((InfoDialog) dialog).bodyText.getText().toString() : null;
    }
}
