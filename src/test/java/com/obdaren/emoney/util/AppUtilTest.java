/*
 * Exercises AppUtil's reply checks, device id and logout on a Robolectric activity, and judges
 * them by what they leave behind: the latest InfoDialog and its texts, the next started Intent,
 * whether the activity finishes, and the latest toast. setUp gives every test a fresh activity,
 * and each dialog is read straight after the call that showed it. Two JSON constants are shared by
 * the checks: an error reply carrying errorCode and fullMessage, and a receipt array.
 */
package com.obdaren.emoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.component.InfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The response checks, the device id and logout. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private static final String PIN_ERROR = "{\"errorCode\":\"IB-1001\",\"fullMessage\":\"PIN yang Anda masukkan salah\",\"arguments\":\"[]\"}";
    private static final String RECEIPT = "[{\"key\":\"No Ref\",\"value\":\"123\"},{\"key\":\"Tanggal\",\"value\":\"01 12 2024 10:00:00\"}]";

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity from create through resume and visible, so the dialogs and
        // toasts raised by the checks have a showing activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void replyWithErrorCodeShowsFullMessageAndFails() {
        assertFalse(AppUtil.isValidResponse(PIN_ERROR, activity));

        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pesan", dialog.headerText.getText().toString());
        assertEquals("PIN yang Anda masukkan salah", dialog.bodyText.getText().toString());
    }

    @Test
    public void replyWithoutErrorCodePasses() {
        assertTrue(AppUtil.isValidResponse("{\"mandatory\":0}", activity));
        assertTrue(AppUtil.isValidResponse(RECEIPT, activity));
        // Null here means neither passing reply showed a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void transferScreenChecks() {
        // recipient look-up: the caller reads errorCode itself
        assertTrue(AppUtil.checkResponse(PIN_ERROR, activity, "sesama"));
        assertNull(ShadowDialog.getLatestDialog());

        // transfer: a receipt passes; an error or anything else is shown and fails
        assertTrue(AppUtil.checkTransferResponse(RECEIPT, activity));
        assertFalse(AppUtil.checkTransferResponse(PIN_ERROR, activity));
        // Each failure replaces the latest dialog, so its body is read right after the call that
        // raised it.
        assertEquals("PIN yang Anda masukkan salah", ((InfoDialog) ShadowDialog.getLatestDialog()).bodyText.getText().toString());
        // An object without errorCode is not a receipt, so it fails with a fixed text rather than
        // a server message.
        assertFalse(AppUtil.checkTransferResponse("{\"status\":\"1\"}", activity));
        assertEquals("Transaksi Gagal", ((InfoDialog) ShadowDialog.getLatestDialog()).bodyText.getText().toString());
    }

    @Test
    public void deviceIdIsStable() {
        String deviceId = AppUtil.getDeviceId(activity);
        assertNotNull(deviceId);
        // The activity and its application context must give the same id.
        assertEquals(deviceId, AppUtil.getDeviceId(activity.getApplicationContext()));
    }

    @Test
    public void logoutReturnsToStartUpScreen() {
        AppUtil.logout(activity, "Anda telah logout.");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obdaren.emoney.emoney_activity.EmoneyStartUpActivity", next.getComponent().getClassName());
        // The mask lets logout set other flags too, but both of these must be set, so the start-up
        // screen opens on a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
        assertEquals("Anda telah logout.", ShadowToast.getTextOfLatestToast());
    }
}
