/*
 * Launches the start-up screen once and checks where it leads. Which screen is expected depends on
 * RootBeer's verdict for the machine running the test: the root-detection notice, or the login
 * screen after an app-version request to the Backend.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.activity.InfoRootDetectionActivity;
import com.scottyab.rootbeer.RootBeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class EmoneyStartUpActivityTest {

    /** Start-up asks the stand-in for the app version, then opens what RootBeer's verdict on this machine leads to. */
    @Test
    public void startUpLeadsToLoginOrRootNotice() throws Exception {
        Backend backend = Backend.start();
        // Requests already received are counted first, so the one at index before is the first one
        // start-up sends.
        int before = backend.received().size();
        Screens.grantAll();

        Activity startUp = Screens.start(EmoneyStartUpActivity.class, new Intent());
        Intent next = Screens.awaitNextActivity(startUp);
        Activity screen = Screens.follow(next);

        // RootBeer is asked about the same application, so this branch matches whatever the screen
        // itself decides.
        if (new RootBeer(RuntimeEnvironment.getApplication()).isRooted()) {
            assertEquals(InfoRootDetectionActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(Screens.describe(screen).contains("Wallet tidak dapat diakses."));
        } else {
            assertEquals(EmoneyLoginActivity.class.getName(), next.getComponent().getClassName());
            // On the login path, start-up's first request must be the app-version check.
            assertEquals("synch/appVersion", backend.received().get(before).route);
            assertTrue(Screens.describe(screen).contains("Version"));
        }
        // Start-up finishes itself whichever screen it opens.
        assertTrue(startUp.isFinishing());
    }
}
