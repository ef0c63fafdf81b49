/*
 * Walks the four-step registration, started from the login screen, through the real fragments and
 * checks what each step refuses and what the Backend finally stores. openRegister must run first,
 * because it sets the screen field that step() reads. The first test follows one phone number from
 * the sign-up form through the OTP, the nametag/PIN/referral step and the security question to the
 * home screen. It then compares every stored customer field with what was typed. The second test
 * covers only step 1's validation and the refusal of a number that is already registered.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.activity.EulaActivity;
import com.obdaren.emoney.emoney_fragment.register.EmoneyRegisterStep4Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep1Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep2Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep3Fragment;
import com.obdaren.emoney.emoney_custom.view.PinEntryView;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Customer;
import standin.SmsCentre;

/** J5 register in four steps from the login screen, with J6 the terms page of step 4. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyRegisterActivityTest {

    /**
     * Set by openRegister; step() and every fragment lookup in the tests read it.
     */
    private EmoneyRegisterActivity screen;

    /**
     * Returns the visible fragment of the given step class on screen, so it can only be used after
     * openRegister.
     */
    private <T extends Fragment> T step(Class<T> type) throws Exception {
        return Screens.visible(screen, type);
    }

    private static EditText field(Fragment step, int id) {
        return (EditText) step.getView().findViewById(id);
    }

    /**
     * DatePicker months are zero-based, so updateDate(1990, 7, 17) means 17 August 1990, which the
     * field then shows as "17-08-1990".
     */
    private static void pickBirthDate(Fragment step) {
        Screens.click(step, R.id.etTanggalLahir);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 7, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback so the field holds the date before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openRegister() throws Exception {
        Backend.start();
        Screens.grantAll();
        EmoneyLoginActivity login = Screens.start(EmoneyLoginActivity.class, new Intent());
        Screens.click(login, R.id.llRegister);
        screen = (EmoneyRegisterActivity) Screens.follow(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewCustomerRegistersInFourStepsAndReachesHome() throws Exception {
        Backend backend = Backend.start();
        // Prefixes "0813" to the last eight digits of nanoTime, zero-padded. A value ending in
        // 12345678 gives 081312345678, so each run registers a number the Backend has not seen.
        String phone = "0813" + String.format(Locale.US, "%08d", System.nanoTime() % 100000000L);
        openRegister();

        RegisterStep1Fragment one = step(RegisterStep1Fragment.class);
        Screens.type(one, R.id.etNamaLengkap, "Andi Wijaya");
        Screens.type(one, R.id.etNomorTelepon, phone);
        Screens.type(one, R.id.etEmailLengkap, "andi@mail.co.id");
        pickBirthDate(one);
        assertEquals("17-08-1990", field(one, R.id.etTanggalLahir).getText().toString());
        // Taken before the sign-up click so awaitResendCountdown can measure from the moment the
        // OTP was requested.
        long since = System.currentTimeMillis();
        Screens.click(one, R.id.llSignUp);

        PinEntryView code = (PinEntryView) step(RegisterStep2Fragment.class).getView().findViewById(R.id.pev);
        Screens.awaitResendCountdown(since);
        String sent = SmsCentre.lastCode(phone);
        // Adding one modulo a million keeps a six-digit code that always differs from the real
        // one. For example 999999 becomes 000000.
        code.setText(String.format(Locale.US, "%06d", (Integer.parseInt(sent) + 1) % 1000000));
        assertEquals("Kode OTP yang Anda masukkan salah", Screens.awaitMessage());
        // Entering the sent code is what moves the flow on to step 3.
        code.setText(sent);

        final RegisterStep3Fragment three = step(RegisterStep3Fragment.class);
        final EditText nametag = field(three, R.id.etNametag);
        // The suggested nametag is derived from the full name; it is kept so it can be restored
        // after the taken-tag check.
        assertTrue(nametag.getText().toString().startsWith("@andiwijaya"));
        String ownTag = nametag.getText().toString();
        // Moving focus from the nametag to the PIN field triggers the availability check, whose
        // error arrives later, hence the wait below.
        nametag.requestFocus();
        nametag.setText("@budi");
        field(three, R.id.etPin).requestFocus();
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nametag.getError() != null;
            }
        });
        assertEquals("Nametag @budi sudah digunakan", nametag.getError().toString());
        // The restored tag is later stored without its leading @, as the assertion on andi.nametag
        // checks.
        nametag.setText(ownTag);
        Screens.type(three, R.id.etPin, "112233");
        Screens.type(three, R.id.etUlangPin, "112234");
        // The PIN mismatch is flagged as soon as continue is clicked, so the error is asserted
        // without waiting.
        Screens.click(three, R.id.llPertanyaanKeamanan);
        assertEquals("Kombinasi PIN harus sama", field(three, R.id.etUlangPin).getError().toString());
        Screens.type(three, R.id.etUlangPin, "112233");
        Screens.type(three, R.id.etReferralCode, "@tidakada");
        // The referral check is asynchronous like the nametag check, so its error is awaited.
        Screens.click(three, R.id.llPertanyaanKeamanan);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(three, R.id.etReferralCode).getError() != null;
            }
        });
        assertEquals("Kode referral tidak ditemukan", field(three, R.id.etReferralCode).getError().toString());
        // An existing nametag is a valid referral code; it is stored without the @ as referredBy.
        Screens.type(three, R.id.etReferralCode, "@budi");
        Screens.click(three, R.id.llPertanyaanKeamanan);

        EmoneyRegisterStep4Fragment four = step(EmoneyRegisterStep4Fragment.class);
        Screens.click(four, R.id.linkTerm);
        // The terms link must open EulaActivity.
        assertEquals(EulaActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Finish stays disabled until the agree checkbox is ticked.
        assertFalse(four.getView().findViewById(R.id.llSelesai).isEnabled());
        Screens.click(four, R.id.cb_agree);
        // With no answer and no question chosen, both checks fire on one click: the field error
        // and the toast.
        Screens.click(four, R.id.llSelesai);
        assertEquals("Jawaban masih kosong", field(four, R.id.etJawaban).getError().toString());
        assertEquals("Belum memilih pertanyaan", ShadowToast.getTextOfLatestToast());
        // Choosing position 2 in the question list is what ends up stored as securityQuestionId 3.
        assertEquals("Nama sekolah anda saat Sekolah Menengah Pertama (SMP)", Screens.chooseQuestion(four.getView(), 2));
        Screens.type(four, R.id.etJawaban, "smpn satu");
        Screens.click(four, R.id.llSelesai);

        Intent next = Screens.awaitNextActivity(screen);
        assertEquals(EmoneyHomeActivity.class.getName(), next.getComponent().getClassName());
        Customer andi = backend.customers.byPhone(phone);
        assertEquals("Andi Wijaya", andi.name);
        assertEquals(ownTag.substring(1), andi.nametag);
        assertEquals("andi@mail.co.id", andi.email);
        assertEquals("17-08-1990", andi.birthDate);
        assertEquals("112233", andi.pin);
        assertEquals(3, andi.securityQuestionId);
        assertEquals("smpn satu", andi.securityAnswer);
        assertEquals("budi", andi.referredBy);
        // The session id held by UserSession must belong to the new customer, so registration
        // leaves the customer signed in.
        assertEquals(andi, backend.customers.bySession(UserSession.getInstance().getSessionId()));
    }

    @Test
    public void stepOneChecksItsFieldsAndARegisteredNumberIsRefused() throws Exception {
        openRegister();
        RegisterStep1Fragment one = step(RegisterStep1Fragment.class);
        // Clicking with everything empty flags name, phone and birth date at once.
        Screens.click(one, R.id.llSignUp);
        assertEquals("Nama masih kosong", field(one, R.id.etNamaLengkap).getError().toString());
        assertEquals("Nomor Handphone masih kosong", field(one, R.id.etNomorTelepon).getError().toString());
        assertEquals("Tanggal Lahir masih kosong", field(one, R.id.etTanggalLahir).getError().toString());

        Screens.type(one, R.id.etNamaLengkap, "Siti Aminah");
        // "0712345678" is refused as a phone number and "siti@mail", which has no dot after the @,
        // as an email.
        Screens.type(one, R.id.etNomorTelepon, "0712345678");
        Screens.type(one, R.id.etEmailLengkap, "siti@mail");
        pickBirthDate(one);
        Screens.click(one, R.id.llSignUp);
        assertEquals("Nomor Handphone tidak valid", field(one, R.id.etNomorTelepon).getError().toString());
        assertEquals("Alamat Email tidak valid", field(one, R.id.etEmailLengkap).getError().toString());

        Screens.type(one, R.id.etNomorTelepon, "081298765432");
        // A plus sign in the local part is accepted; the address must reach the inquiryRegister
        // request unchanged, as the last line checks.
        Screens.type(one, R.id.etEmailLengkap, "siti+pede@mail.co.id");
        Screens.click(one, R.id.llSignUp);
        assertEquals("Nomor Handphone sudah terdaftar di Pede", Screens.awaitMessage());
        assertEquals("siti+pede@mail.co.id", Backend.start().lastRequest("adminEmoney/inquiryRegister").params.get("email"));
    }
}
