/*
 * Checks the profile screen. save types the nametag, full name and e-mail into their fields and
 * taps the save button. The tests then read the outcome from the message, the toast, the field's
 * error or the Customer object held by the Backend.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdaren.emoney.Screens;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.Customer;

/** J12 edit profile (Akun Saya): name, nametag and e-mail changed on the stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyAkunActivityTest {

    private static void save(Activity akun, String nametag, String name, String email) {
        Screens.type(akun, R.id.etNametag, nametag);
        Screens.type(akun, R.id.etNamaLengkap, name);
        Screens.type(akun, R.id.etEmailLengkap, email);
        Screens.click(akun, R.id.llSimpanPerubahan);
    }

    @Test
    public void theChangedProfileIsSavedAndShown() throws Exception {
        final Customer tono = Screens.newCustomer("Tono", "135790");
        Screens.signIn(tono.phone);
        Activity akun = Screens.start(EmoneyAkunActivity.class, new Intent());
        // The screen shows the customer's phone prefixed with 88055.
        assertTrue(Screens.describe(akun).contains("88055" + tono.phone));

        save(akun, "@budi", "Tono Sugiarto", "tono@mail.co.id");
        // @budi is already taken, so the first save is refused with a message and nothing on the
        // Customer changes until the second save.
        assertEquals("Nametag @budi sudah digunakan", Screens.awaitMessage());
        save(akun, "@tonos", "Tono Sugiarto", "tono@mail.co.id");
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Pembaruan akun berhasil dilakukan".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The nametag is stored without the typed leading @, and the reopened screen shows it with
        // the @ again.
        assertEquals("tonos", tono.nametag);
        assertEquals("Tono Sugiarto", tono.name);
        assertEquals("tono@mail.co.id", tono.email);

        String shown = Screens.describe(Screens.start(EmoneyAkunActivity.class, new Intent()));
        assertTrue(shown, shown.contains("@tonos") && shown.contains("Tono Sugiarto") && shown.contains("tono@mail.co.id"));
    }

    @Test
    public void aNametagOverFifteenCharactersIsRefusedOnTheScreen() throws Exception {
        Screens.signIn("081298765432");
        Activity akun = Screens.start(EmoneyAkunActivity.class, new Intent());
        save(akun, "@abcdefghijklmnop", "Siti Aminah", "siti@mail.example");
        // The 17-character entry (16 after the @) is refused on the field itself through its
        // error, not with a message.
        assertEquals("Nametag maksimal 15 karakter", ((EditText) akun.findViewById(R.id.etNametag)).getError().toString());
    }
}
