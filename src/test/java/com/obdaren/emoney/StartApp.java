/*
 * Boots the local Backend, grants every permission, launches the start-up screen and prints the
 * class name and described contents of whichever activity the start-up screen opens next. A run
 * shows where a fresh start lands.
 */
package com.obdaren.emoney;

import android.app.Activity;
import android.content.Intent;

import com.obdaren.emoney.emoney_activity.EmoneyStartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/**
 * The README's start: the stand-in backend, then the launcher screen under Robolectric with the
 * permissions granted, and what the screen it lands on shows. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Screens.grantAll();
        Activity startUp = Screens.start(EmoneyStartUpActivity.class, new Intent());
        // awaitNextActivity waits for the intent the start-up screen fires, and follow starts it,
        // so the printed screen is the second one.
        Activity screen = Screens.follow(Screens.awaitNextActivity(startUp));
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + Screens.describe(screen) + "===");
    }
}
