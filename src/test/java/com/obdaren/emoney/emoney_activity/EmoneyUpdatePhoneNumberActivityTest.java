/*
 * Drives the change-phone-number screen through its three step fragments against an in-process
 * Backend, then checks the screen's messages and the Backend's customer records. The main test
 * answers step one wrongly and then rightly, sending the number in +62 form. It then enters a code
 * one off from the one sent and then the real code, and finally shows that login works only with
 * the new number. A second test shows step one refusing empty fields without sending any request.
 * A third checks that a recreated activity holds exactly three fragments.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_custom.view.PinEntryView;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep1Fragment;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep2Fragment;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep3Fragment;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import standin.Backend;
import standin.Customer;
import standin.SmsCentre;

/** J11 change phone number: question and answer, the code sent to the new number, login with it. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyUpdatePhoneNumberActivityTest {

    /**
     * Fills the step-one fragment's new-number and answer fields and clicks its save row; the
     * fragment must already have a view, so call this only on a fragment returned by
     * Screens.visible.
     */
    private static void save(Fragment step, String phone, String answer) {
        ((EditText) step.getView().findViewById(R.id.etNewPhoneNumber)).setText(phone);
        ((EditText) step.getView().findViewById(R.id.etJawaban)).setText(answer);
        // The click comes after both fields are set, so each save reads the values just typed.
        step.getView().findViewById(R.id.llSimpanTeleponBaru).performClick();
    }

    @Test
    public void theCodeSentToTheNewNumberMovesTheAccountToIt() throws Exception {
        Backend backend = Backend.start();
        Customer joko = Screens.newCustomer("Joko", "135790");
        String oldPhone = joko.phone;
        // Keeps everything after the first four characters and swaps the prefix, so the new number
        // differs from the old one but keeps its length; an old 081298765432 would become
        // 087898765432.
        String newPhone = "0878" + oldPhone.substring(4);
        Screens.signIn(joko.phone);
        EmoneyUpdatePhoneNumberActivity screen = Screens.start(EmoneyUpdatePhoneNumberActivity.class, new Intent());

        Fragment one = Screens.visible(screen, ChangeTelephoneStep1Fragment.class);
        Screens.chooseQuestion(one.getView(), 2);
        // With question 2 chosen, a wrong answer must be refused with the mismatch message and
        // leave the flow on step one.
        save(one, newPhone, "smp lain");
        assertEquals("Pertanyaan atau jawaban keamanan tidak sesuai", Screens.awaitMessage());
        // Taken just before the accepted save, so the resend countdown on step two is awaited from
        // this moment.
        long since = System.currentTimeMillis();
        // The leading 0 is dropped and +62 is prefixed, so 0878... is sent as +62878...; the
        // changePhoneNumber request is later expected to carry exactly this form.
        save(one, "+62" + newPhone.substring(1), "smpn satu");

        PinEntryView code = (PinEntryView) Screens.visible(screen, ChangeTelephoneStep2Fragment.class).getView().findViewById(R.id.pev);
        Screens.awaitResendCountdown(since);
        String sent = SmsCentre.lastCode(newPhone);
        // Builds a code that is surely wrong: the sent code plus one, wrapped at 1000000 and
        // zero-padded to six digits, so 000123 becomes 000124 and 999999 becomes 000000.
        code.setText(String.format(Locale.US, "%06d", (Integer.parseInt(sent) + 1) % 1000000));
        assertEquals("Kode OTP yang Anda masukkan salah", Screens.awaitMessage());
        // Typing the real code over the wrong one moves the flow on to step three.
        code.setText(sent);
        Screens.visible(screen, ChangeTelephoneStep3Fragment.class);
        assertEquals("+62" + newPhone.substring(1), backend.lastRequest("administration/changePhoneNumber").params.get("newPhoneNumber"));
        // The same customer record now answers to the new number, and the old number finds nobody.
        assertEquals(joko, backend.customers.byPhone(newPhone));
        assertNull(backend.customers.byPhone(oldPhone));

        Screens.grantAll();
        // The PIN is unchanged, so only the number decides the outcome: the old one is refused as
        // unregistered and the new one reaches Home.
        Screens.login(oldPhone, "135790");
        assertEquals("Nomor Handphone belum terdaftar", Screens.awaitMessage());
        assertEquals(EmoneyHomeActivity.class.getName(),
                Screens.awaitNextActivity(Screens.login(newPhone, "135790")).getComponent().getClassName());
    }

    @Test
    public void stepOneChecksItsFieldsBeforeAsking() throws Exception {
        Backend backend = Backend.start();
        Screens.signIn("081298765432");
        EmoneyUpdatePhoneNumberActivity screen = Screens.start(EmoneyUpdatePhoneNumberActivity.class, new Intent());
        Fragment one = Screens.visible(screen, ChangeTelephoneStep1Fragment.class);
        // Baseline request count, so the test can prove that none of the refusals below reach the
        // Backend.
        int before = backend.received().size();

        // The checks fire in a fixed order: empty number first, then no question chosen, then an
        // empty answer.
        save(one, "", "");
        assertEquals("Nomor Telepon baru masih kosong!", Screens.awaitMessage());
        save(one, "087800000001", "");
        assertEquals("Pertanyaan Keamanan belum dipilih!", Screens.awaitMessage());
        Screens.chooseQuestion(one.getView(), 1);
        save(one, "087800000001", "");
        assertEquals("Jawaban Pertanyaan Keamanan masih kosong!", Screens.awaitMessage());
        assertEquals(before, backend.received().size());
    }

    @Test
    public void aRecreatedScreenHoldsEachStepOnceAndShowsOne() throws Exception {
        Screens.signIn("081298765432");
        // setup brings the activity to resumed and recreate tears it down and rebuilds it, so
        // fragments restored from saved state and any added again on creation would both be
        // counted.
        ActivityController<EmoneyUpdatePhoneNumberActivity> screen = Robolectric.buildActivity(EmoneyUpdatePhoneNumberActivity.class, new Intent()).setup().recreate();
        // Three fragments, one per step, means recreation did not add a second copy of each.
        assertEquals(3, screen.get().getSupportFragmentManager().getFragments().size());
        Screens.visible(screen.get(), ChangeTelephoneStep1Fragment.class);
    }
}
