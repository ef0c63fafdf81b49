/*
 * Follows a customer whose status is "UR" from login into the Blokir screen and through its three
 * fragments: a new six-digit PIN, a security question with its answer, and the code sent by SMS.
 * Only the correct SMS code ends the flow back at login, with the Customer's PIN, question, answer
 * and status replaced. A login with the new PIN then reaches the home screen. A second test checks
 * that recreating the screen keeps one fragment per step.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep1Fragment;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep2Fragment;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep3Fragment;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import me.philio.pinentry.PinEntryView;

import standin.Backend;
import standin.Customer;
import standin.SmsCentre;

/** J9 a customer whose status is UR is led through the Blokir steps after login and resets PIN and question. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyBlokirActivityTest {

    @Test
    public void aBlockedCustomerSetsANewPinAndQuestionWithTheSmsCode() throws Exception {
        Backend.start();
        Screens.grantAll();
        Customer wati = Screens.newCustomer("Wati", "135790");
        wati.status = "UR";
        // since is taken before login and passed to awaitResendCountdown as the start time of the
        // resend countdown.
        long since = System.currentTimeMillis();
        Intent next = Screens.awaitNextActivity(Screens.login(wati.phone, "135790"));
        assertEquals(EmoneyBlokirActivity.class.getName(), next.getComponent().getClassName());
        EmoneyBlokirActivity screen = (EmoneyBlokirActivity) Screens.follow(next);
        Screens.awaitResendCountdown(since);

        Fragment pin = Screens.visible(screen, BlokirStep1Fragment.class);
        Screens.click(pin, R.id.llLanjutkan);
        // An empty PIN and a five-digit PIN each raise their own message, and only 246810 moves on
        // to the question.
        assertEquals("PIN masih kosong", Screens.awaitMessage());
        Screens.type(pin, R.id.etPinBaru, "24681");
        Screens.click(pin, R.id.llLanjutkan);
        assertEquals("PIN harus 6 digit", Screens.awaitMessage());
        Screens.type(pin, R.id.etPinBaru, "246810");
        Screens.click(pin, R.id.llLanjutkan);

        Fragment question = Screens.visible(screen, BlokirStep2Fragment.class);
        // The question picked at position 4 is stored with id 5, as asserted below.
        assertEquals("Nama tim sepak bola favorit anda", Screens.chooseQuestion(question.getView(), 4));
        Screens.type(question, R.id.etJawaban, "persib");
        Screens.click(question, R.id.llSelesai);

        PinEntryView code = (PinEntryView) Screens.visible(screen, BlokirStep3Fragment.class).getView().findViewById(R.id.pevOTP);
        String sent = SmsCentre.lastCode(wati.phone);
        // Adding one modulo 1,000,000 and padding to six digits always gives a wrong but complete
        // code: 123456 becomes 123457, and 999999 becomes 000000.
        code.setText(String.format(Locale.US, "%06d", (Integer.parseInt(sent) + 1) % 1000000));
        assertEquals("Kode OTP yang Anda masukkan salah", Screens.awaitMessage());
        code.setText(sent);
        assertEquals(EmoneyLoginActivity.class.getName(), Screens.awaitNextActivity(screen).getComponent().getClassName());
        assertEquals("246810", wati.pin);
        assertEquals(5, wati.securityQuestionId);
        assertEquals("persib", wati.securityAnswer);
        // The verified code moves the status from "UR" to "U", and the second login uses only the
        // new PIN.
        assertEquals("U", wati.status);

        assertEquals(EmoneyHomeActivity.class.getName(),
                Screens.awaitNextActivity(Screens.login(wati.phone, "246810")).getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenHoldsEachStepOnce() throws Exception {
        Screens.signIn("081298765432");
        ActivityController<EmoneyBlokirActivity> screen = Robolectric.buildActivity(EmoneyBlokirActivity.class, new Intent()).setup().recreate();
        // Three fragments after recreate means the steps restored by the fragment manager were not
        // added a second time.
        assertEquals(3, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
