package com.obdaren.emoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.NumberFormatter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;

import standin.Backend;
import standin.Customer;

/** Drives screens under Robolectric as a user would: start, wait for background work, read what shows. */
public final class Screens {

    private Screens() {
    }

    /** Grants every permission the manifest asks for, as a user pressing Allow would. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        session.setSessionId(backend.customers.openSession(customer));
        session.setAccountNumber(customer.phone);
        session.setBalance("IDR " + NumberFormatter.formatAmount(BigDecimal.valueOf(customer.balance)));
        session.setReference(customer.name);
        session.setRetryCount(customer.verifyStatus);
        session.setPhone(customer.nametag);
        session.setBankCode(customer.email);
        session.setAccountName(customer.status);
        session.setPoints(String.valueOf(customer.points));
        session.setToken("[]");
        return customer;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // FileProvider keeps each authority's roots for the process; Robolectric gives every test
        // new storage folders, so the roots are forgotten as a new process would.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the activity starts another one (background tasks included). */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity was started by " + activity.getClass().getSimpleName());
    }

    /** Starts the activity another one asked for, with the intent it was given. */
    public static Activity follow(Intent intent) throws Exception {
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
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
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
}
