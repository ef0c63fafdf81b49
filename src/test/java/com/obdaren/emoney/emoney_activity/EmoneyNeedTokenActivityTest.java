/*
 * Checks the login OTP screen for the known customer 081234567890 after setUp empties its device
 * list, so the Backend demands a code. otpScreen logs in, follows to EmoneyNeedTokenActivity,
 * waits for the resend countdown, and creates the countdown service by hand before idling the main
 * looper. The tests then type codes into pinEntry, let the three-minute wait run out so a new code
 * can be requested, and broadcast SMS intents to see which message fills in the code.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Customer;
import standin.SmsCentre;

/** J4 login OTP on a device the stand-in has not seen, J54 the SMS that fills the code in. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyNeedTokenActivityTest {

    private Application app;
    private Backend backend;
    private Customer budi;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        Screens.grantAll();
        budi = backend.customers.byPhone("081234567890");
        // An empty device list makes this phone unknown, which is what sends the login to the OTP
        // screen.
        budi.devices.clear();
        // Drops any session left from earlier tests.
        UserSession.reset();
    }

    /** Logs in from the unseen device and waits on the OTP screen for its resend countdown to start. */
    private EmoneyNeedTokenActivity otpScreen() throws Exception {
        // Taken before login, so the countdown wait only accepts a countdown started by this
        // login.
        final long before = System.currentTimeMillis();
        Activity login = Screens.start(EmoneyLoginActivity.class, new Intent());
        Screens.type(login, R.id.etTelepon, budi.phone);
        Screens.type(login, R.id.etPin, budi.pin);
        Screens.click(login, R.id.llMasuk);
        final EmoneyNeedTokenActivity otp = (EmoneyNeedTokenActivity) Screens.follow(Screens.awaitNextActivity(login));
        Screens.awaitResendCountdown(before);
        // Robolectric records startService calls without running the service, so the service is
        // created here and the looper is idled to let it post its first ticks.
        Robolectric.buildService(CountDownServices.class).create(); // the service the screen started
        shadowOf(Looper.getMainLooper()).idle();
        return otp;
    }

    @Test
    public void theSixDigitCodeConfirmsTheLoginAndAWrongOneIsRefused() throws Exception {
        EmoneyNeedTokenActivity otp = otpScreen();
        // Just after the code is sent, the label counts down from one minute and some seconds, and
        // the resend button stays disabled.
        assertTrue(((TextView) otp.findViewById(R.id.tvTime)).getText().toString().startsWith("Kirim Ulang OTP (01:"));
        assertFalse(otp.findViewById(R.id.llKirimUlangOTP).isEnabled());
        String code = SmsCentre.lastCode(budi.phone);

        int before = backend.received().size();
        // Five digits must not submit, so the request count stays the same.
        otp.pinEntry.setText(code.substring(0, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend.received().size());
        // One more than the real code, kept to six digits, so 654321 becomes 654322; it is well
        // formed but wrong, and the sixth digit sends it at once.
        otp.pinEntry.setText(String.format(Locale.US, "%06d", (Integer.parseInt(code) + 1) % 1000000));
        assertEquals("Kode OTP yang Anda masukkan salah", Screens.awaitMessage());
        // A wrong code must not register this device.
        assertFalse(budi.devices.contains(AppUtil.getDeviceId(app)));

        // The right code leads to home, gives a session the Backend ties to this customer, and
        // records the device id.
        otp.pinEntry.setText(code);
        Intent next = Screens.awaitNextActivity(otp);
        assertEquals(EmoneyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(budi, backend.customers.bySession(UserSession.getInstance().getSessionId()));
        assertTrue(budi.devices.contains(AppUtil.getDeviceId(app)));
    }

    @Test
    public void afterTheCountdownANewCodeIsSentAndItsSmsFillsTheCodeIn() throws Exception {
        final EmoneyNeedTokenActivity otp = otpScreen();
        final String first = SmsCentre.lastCode(budi.phone);
        // The resend time stored in OtpPreferences after the first code; the resend must move it
        // later.
        final long firstResendAt = new OtpPreferences(app).getResendOtpAt();
        // Three minutes of looper time outlast the countdown, after which the label offers a
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("Tidak menerima OTP? Kirim ulang", ((TextView) otp.findViewById(R.id.tvTime)).getText().toString());

        Screens.click(otp, R.id.llKirimUlangOTP);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait passes only when SmsCentre holds a new code and the stored resend time
                // is later, which shows the resend request has completed.
                return !first.equals(SmsCentre.lastCode(budi.phone)) && new OtpPreferences(app).getResendOtpAt() > firstResendAt;
            }
        });
        // An SMS from another sender that carries a six-digit code must be ignored and leave the
        // field empty.
        app.sendBroadcast(sms("Bank", "Kode 123456"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", otp.pinEntry.getText().toString());

        // The real message from the app's sender fills pinEntry with the new code, which then
        // completes the login without a tap.
        app.sendBroadcast(sms("Pede", SmsCentre.lastMessage(budi.phone)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmsCentre.lastCode(budi.phone), otp.pinEntry.getText().toString());
        assertEquals(EmoneyHomeActivity.class.getName(), Screens.awaitNextActivity(otp).getComponent().getClassName());
    }

    /**
     * Builds an SMS_RECEIVED broadcast with one PDU made by Screens and the 3gpp format extra, the
     * shape the system uses for incoming texts.
     */
    private static Intent sms(String sender, String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{Screens.smsPdu(sender, text)})
                .putExtra("format", "3gpp");
    }
}
