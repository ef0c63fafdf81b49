/*
 * Exercises the change-PIN screen, where the Backend checks the old PIN and the screen itself
 * checks the form of the new one before any request. The first test shows that a wrong old PIN
 * leaves the customer's stored PIN as it was. A right old PIN replaces it and closes the screen.
 * The second test walks the screen's own checks in order and proves that none of them sent
 * anything.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.Screens;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.Customer;

/** J10 change PIN from Akun Saya: the old PIN checked by the stand-in, the screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyUpdatePinActivityTest {

    /**
     * Sets all three fields before every click, so each attempt stands on its own inputs and never
     * on what an earlier attempt left behind.
     */
    private static void fill(Activity screen, String oldPin, String newPin, String confirm) {
        Screens.type(screen, R.id.etPin, oldPin);
        Screens.type(screen, R.id.etPinBaru, newPin);
        Screens.type(screen, R.id.etKonfirmasiPin, confirm);
        Screens.click(screen, R.id.llSimpanKodePinBaru);
    }

    @Test
    public void theNewPinReplacesTheOldOneOnlyWhenTheOldOneIsRight() throws Exception {
        Customer rina = Screens.newCustomer("Rina", "135790");
        Screens.signIn(rina.phone);
        Activity screen = Screens.start(EmoneyUpdatePinActivity.class, new Intent());

        fill(screen, "000000", "246810", "246810");
        assertEquals("PIN yang Anda masukkan salah", Screens.awaitMessage());
        // The stored PIN on the customer record is unchanged after the refusal.
        assertEquals("135790", rina.pin);

        fill(screen, "135790", "246810", "246810");
        assertEquals("Perubahan PIN telah berhasil", Screens.awaitMessage());
        assertEquals("246810", rina.pin);
        // A successful change finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theScreenChecksTheInputBeforeAsking() throws Exception {
        Backend backend = Backend.start();
        Screens.signIn("081298765432");
        Activity screen = Screens.start(EmoneyUpdatePinActivity.class, new Intent());
        // Baseline request count, compared at the end to show that every refusal below happened on
        // the device.
        int before = backend.received().size();

        fill(screen, "", "246810", "246810");
        assertEquals("PIN Lama masih kosong", Screens.awaitMessage());
        fill(screen, "654321", "", "");
        assertEquals("PIN Baru masih kosong", Screens.awaitMessage());
        // Five digits, one short of the six required.
        fill(screen, "654321", "24681", "24681");
        assertEquals("PIN Baru harus 6 digit", Screens.awaitMessage());
        // New PIN equal to the old one, refused before the confirmation is compared.
        fill(screen, "654321", "654321", "654321");
        assertEquals("PIN Baru tidak boleh sama dengan PIN Lama", Screens.awaitMessage());
        // Confirmation differs in its last digit only.
        fill(screen, "654321", "246810", "246811");
        assertEquals("Kombinasi PIN tidak sama", Screens.awaitMessage());
        assertEquals(before, backend.received().size());
    }
}
