/*
 * Covers the login screen against the Backend's known customer 081298765432. setUp registers this
 * device for that customer, so the PIN alone leads to home. A helper types the phone and PIN and
 * taps the button. Each test then reads the next started intent, the message shown, or the number
 * of requests the Backend received, which shows whether the screen's own checks stopped the call.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.Customer;

/** J3 login: phone and PIN to Home; the server's refusal and the screen's own input checks. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyLoginActivityTest {

    private Backend backend;
    private Customer siti;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Screens.grantAll();
        // Registering this device's id on the customer keeps the login from asking for an OTP; the
        // OTP tests clear this list instead.
        siti = backend.customers.byPhone("081298765432");
        siti.devices.add(AppUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        // Clears any session left by earlier tests, so the assertions see only what this login
        // filled in.
        UserSession.getInstance().reset();
    }

    /**
     * Returns the login activity so callers can check what it started or showed.
     */
    private Activity login(String phone, String pin) {
        Activity login = Screens.start(EmoneyLoginActivity.class, new Intent());
        Screens.type(login, R.id.etTelepon, phone);
        Screens.type(login, R.id.etPin, pin);
        Screens.click(login, R.id.llMasuk);
        return login;
    }

    @Test
    public void loginFillsTheSessionAndOpensHome() throws Exception {
        Activity login = login("081298765432", siti.pin);

        Intent next = Screens.awaitNextActivity(login);
        assertEquals(EmoneyHomeActivity.class.getName(), next.getComponent().getClassName());
        // The session must hold the Backend's customer id, the name and the balance string that
        // the login reply gave.
        assertEquals(Long.valueOf(siti.customerId), UserSession.getInstance().getCustomerId());
        assertEquals("Siti Aminah", UserSession.getInstance().getName());
        assertEquals("IDR 250,000", UserSession.getInstance().getBalance());
        // The session id stored on the phone must map back to the same customer on the Backend.
        assertEquals(siti, backend.customers.bySession(UserSession.getInstance().getSessionId()));
        Activity home = Screens.follow(next);
        assertTrue(Screens.describe(home).contains("Siti Aminah"));
    }

    @Test
    public void wrongPinShowsTheServersMessage() throws Exception {
        Activity login = login("081298765432", "111111");

        // The message comes from the server's reply, and no next screen is started.
        assertEquals("PIN yang Anda masukkan salah", Screens.awaitMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void inputChecksStopTheLoginBeforeTheServer() throws Exception {
        // Counts the requests already received, so any request caused by the three attempts would
        // show up as a difference.
        int before = backend.received().size();

        login("", "123456");
        assertEquals("Nomor Handphone masih kosong", Screens.awaitMessage());
        // Nine digits, one short of the minimum of ten.
        login("081234567", "123456");
        assertEquals("Nomor Handphone minimal 10 digit", Screens.awaitMessage());
        // A PIN of a single space is treated as empty.
        login("081298765432", " ");
        assertEquals("PIN masih kosong", Screens.awaitMessage());
        assertEquals(before, backend.received().size());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheScreenUp() throws Exception {
        EmoneyLoginActivity login = Screens.start(EmoneyLoginActivity.class, new Intent());
        // Permission results for request codes 0 and 1 with empty arrays, as when the dialog is
        // interrupted, must not finish the screen.
        login.onRequestPermissionsResult(0, new String[0], new int[0]);
        login.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(!login.isFinishing());
    }
}
