/*
 * Covers ending a session and guarding the screens that need one. Logout goes back from Home and
 * confirms the dialog. It must land on start-up with the session gone both in the Backend and in
 * UserSession. A screen started after UserSession.reset must redirect to start-up with a toast. A
 * logged-in screen must hold its accelerometer listener only between resume and pause.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.component.ConfirmDialog;
import com.obdaren.emoney.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** J51 logout from Home, J55 a logged-in screen opened without a session, and its shake listener. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndSessionGuardTest {

    @Test
    public void logoutEndsTheSessionOnTheStandInAndReturnsToStartUp() throws Exception {
        Backend backend = Backend.start();
        Screens.grantAll();
        Screens.signIn("081298765432");
        // Captured before logout so the Backend can afterwards be asked whether that session still
        // exists.
        String sessionId = UserSession.getInstance().getSessionId();
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());

        // Back on Home does not close it but opens a ConfirmDialog; its yes button performs the
        // logout.
        home.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
        Intent next = Screens.awaitNextActivity(home);

        assertEquals(EmoneyStartUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anda telah logout.", ShadowToast.getTextOfLatestToast());
        // The session is gone on both sides: the Backend no longer knows its id and UserSession
        // holds no customer id.
        assertNull(backend.customers.bySession(sessionId));
        assertNull(UserSession.getInstance().getCustomerId());
    }

    @Test
    public void aScreenOpenedWithoutSessionReturnsToStartUp() throws Exception {
        // Clears any session left by other tests so the update-PIN screen starts without one.
        UserSession.reset();
        Activity akun = Screens.start(EmoneyUpdatePinActivity.class, new Intent());

        // The redirect is read straight from the activity's shadow, without waiting for the next
        // activity.
        Intent next = shadowOf(akun).getNextStartedActivity();
        assertEquals(EmoneyStartUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("User session tidak ditemukan, silahkan login kembali", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInScreenListensForShakesOnlyWhileShown() throws Exception {
        Backend.start();
        Screens.signIn("081298765432");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // Robolectric's sensor manager offers no accelerometer unless one is added, and without it
        // the screen would have nothing to listen to.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<EmoneyUpdatePinActivity> screen = Robolectric.buildActivity(EmoneyUpdatePinActivity.class).setup();
        // After setup (create, start, resume) exactly one listener is registered.
        assertEquals(1, shadow.getListeners().size());

        screen.pause();
        // Pause must unregister it, and the following resume must register exactly one again, not
        // a second.
        assertTrue(shadow.getListeners().isEmpty());
        screen.resume();
        assertEquals(1, shadow.getListeners().size());
        // A full teardown leaves no listener behind.
        screen.pause().stop().destroy();
        assertTrue(shadow.getListeners().isEmpty());
    }
}
