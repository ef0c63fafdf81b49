/*
 * Checks that an exception nobody catches, thrown on a background thread while the login screen is
 * up, makes the app open EmoneyErrorActivity. That screen shows the cause and device information.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56 an uncaught exception on a screen of the app opens the crash report screen. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyErrorActivityTest {

    @Test
    public void anUncaughtExceptionShowsTheCrashReport() throws Exception {
        Activity login = Screens.start(EmoneyLoginActivity.class, new Intent());

        Thread failing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("uji crash");
            }
        });
        failing.start();
        // The thread sets no handler of its own, so the default uncaught-exception handler runs.
        // join makes sure it has finished before the started intent is read.
        failing.join();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EmoneyErrorActivity.class.getName(), next.getComponent().getClassName());
        String shown = Screens.describe(Screens.follow(next));
        // The report must name both the exception class and its message.
        assertTrue(shown, shown.contains("CAUSE OF ERROR") && shown.contains("IllegalStateException: uji crash")
                && shown.contains("DEVICE INFORMATION"));
    }
}
