/*
 * Runs the forgot-PIN flow. EmoneyLupaPinActivity holds two step fragments, one for the phone
 * number and one for the security question, reached through Screens.step by index. A correct
 * answer opens EmoneyGenerateNewPinActivity, where the new PIN is confirmed with the code that
 * SmsCentre recorded. The first test ends by logging in with the old PIN and then the new one; the
 * others check each step's field checks, that recreation keeps two fragments, and that the resend
 * countdown still starts after an early tap.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.concurrent.Callable;

import standin.Backend;
import standin.Customer;
import standin.SmsCentre;

/** J8 forgot PIN: the customer's question, the answer checked, a new PIN with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyLupaPinActivityTest {

    /** Step one with the phone number, until step two shows the question. */
    private static EmoneyLupaPinActivity questionFor(final Customer customer) throws Exception {
        // Step two becomes visible only once the Backend has returned the question, so the helper
        // polls its visibility.
        final EmoneyLupaPinActivity screen = Screens.start(EmoneyLupaPinActivity.class, new Intent());
        Screens.type(Screens.step(screen, 0), R.id.etNomorTelepon, customer.phone);
        Screens.click(Screens.step(screen, 0), R.id.llLanjutkan);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.step(screen, 1).isVisible();
            }
        });
        return screen;
    }

    @Test
    public void theRightAnswerAndTheSmsCodeSetANewPinThatLoginTakes() throws Exception {
        // The customer's PIN is 135790, which is later replaced by 975310.
        Customer dewi = Screens.newCustomer("Dewi", "135790");
        EmoneyLupaPinActivity screen = questionFor(dewi);
        Fragment question = Screens.step(screen, 1);
        assertEquals("Nama sekolah anda saat Sekolah Menengah Pertama (SMP)",
                ((TextView) question.getView().findViewById(R.id.tvPertanyaan)).getText().toString());

        // A wrong answer shows the mismatch message and leaves step two in place, so the answer
        // can be typed again.
        Screens.type(question, R.id.etJawaban, "smp lain");
        Screens.click(question, R.id.llLanjutkan);
        assertEquals("Pertanyaan atau jawaban keamanan tidak sesuai", Screens.awaitMessage());
        Screens.type(question, R.id.etJawaban, "SMPN Satu");
        Screens.click(question, R.id.llLanjutkan);
        Intent next = Screens.awaitNextActivity(screen);
        // The next screen receives the customer id as a String extra, not as a number.
        assertEquals(String.valueOf(dewi.customerId), next.getStringExtra("customerId"));

        // The time is taken before the new-PIN screen starts, so awaitResendCountdown only accepts
        // a countdown begun after it.
        long since = System.currentTimeMillis();
        Activity newPin = Screens.follow(next);
        Screens.awaitResendCountdown(since);
        // The code SmsCentre recorded for this number is the one the Backend expects.
        String code = SmsCentre.lastCode(dewi.phone);
        Screens.type(newPin, R.id.etPin, "975310");
        Screens.type(newPin, R.id.etKonfirmasiPin, "975310");
        // One more than the real code, kept to six digits: 123456 gives 123457 and 999999 gives
        // 000000, so the code is well formed but wrong.
        Screens.type(newPin, R.id.etKodeKonfirmasi, String.format(Locale.US, "%06d", (Integer.parseInt(code) + 1) % 1000000));
        Screens.click(newPin, R.id.llProses);
        assertEquals("Kode OTP yang Anda masukkan salah", Screens.awaitMessage());
        Screens.type(newPin, R.id.etKodeKonfirmasi, code);
        Screens.click(newPin, R.id.llProses);
        // A success message, not a new screen, marks the PIN change.
        assertEquals("PIN Baru berhasil dibuat. Silahkan login dengan PIN Baru Anda.", Screens.awaitMessage());

        Screens.grantAll();
        // The old PIN must now be refused, and the new one must reach home.
        Screens.login(dewi.phone, "135790");
        assertEquals("PIN yang Anda masukkan salah", Screens.awaitMessage());
        Activity login = Screens.login(dewi.phone, "975310");
        assertEquals(EmoneyHomeActivity.class.getName(), Screens.awaitNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void eachStepChecksItsFieldsBeforeAsking() throws Exception {
        Backend backend = Backend.start();
        EmoneyLupaPinActivity screen = Screens.start(EmoneyLupaPinActivity.class, new Intent());
        // Step one shows its field errors on the EditText itself, not as a message.
        EditText phone = (EditText) Screens.step(screen, 0).getView().findViewById(R.id.etNomorTelepon);
        int before = backend.received().size();
        Screens.click(Screens.step(screen, 0), R.id.llLanjutkan);
        assertEquals("Nomor Handphone masih kosong", phone.getError().toString());
        // Ten digits, so the length passes, yet the number is still refused as invalid.
        phone.setText("0712345678");
        Screens.click(Screens.step(screen, 0), R.id.llLanjutkan);
        assertEquals("Nomor Handphone tidak valid", phone.getError().toString());
        // Neither refusal may reach the Backend.
        assertEquals(before, backend.received().size());

        // Uses the known customer so that step two appears; clicking with no answer is then
        // refused on the phone.
        screen = questionFor(backend.customers.byPhone("081298765432"));
        Screens.click(Screens.step(screen, 1), R.id.llLanjutkan);
        assertEquals("Jawaban masih kosong", Screens.awaitMessage());

        // Opens the new-PIN screen directly with the extras a correct answer passes.
        Intent intent = new Intent().putExtra("customerId", "1").putExtra("phoneNumber", "081298765432");
        long since = System.currentTimeMillis();
        Activity newPin = Screens.start(EmoneyGenerateNewPinActivity.class, intent);
        // Waits for the countdown to start before testing the button.
        Screens.awaitResendCountdown(since);
        Screens.click(newPin, R.id.llProses);
        // The checks run in order: empty PIN, a repeat that does not match, then an empty code;
        // each is fixed in turn to reach the next.
        assertEquals("PIN Baru masih kosong", Screens.awaitMessage());
        Screens.type(newPin, R.id.etPin, "975310");
        // Differs from 975310 only in the last digit.
        Screens.type(newPin, R.id.etKonfirmasiPin, "975311");
        Screens.click(newPin, R.id.llProses);
        assertEquals("Ulangi PIN Baru harus sama dengan PIN Baru", Screens.awaitMessage());
        Screens.type(newPin, R.id.etKonfirmasiPin, "975310");
        Screens.click(newPin, R.id.llProses);
        assertEquals("Kode konfirmasi masih kosong", Screens.awaitMessage());
    }

    @Test
    public void aRecreatedScreenHoldsEachStepOnce() throws Exception {
        // After setup and recreate the step fragments are restored; a count of two shows they were
        // not added again on top of the restored ones.
        ActivityController<EmoneyLupaPinActivity> screen = Robolectric.buildActivity(EmoneyLupaPinActivity.class, new Intent()).setup().recreate();
        assertEquals(2, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aProcessTapBeforeTheIntervalArrivesStillStartsTheCountdown() throws Exception {
        Backend.start();
        long since = System.currentTimeMillis();
        Intent intent = new Intent().putExtra("customerId", "1").putExtra("phoneNumber", "081298765432");
        Activity newPin = Screens.start(EmoneyGenerateNewPinActivity.class, intent);
        // A tap before the countdown begins only shows the empty-PIN message, and the countdown
        // must still start afterwards.
        Screens.click(newPin, R.id.llProses);
        assertEquals("PIN Baru masih kosong", Screens.awaitMessage());
        Screens.awaitResendCountdown(since);
    }
}
