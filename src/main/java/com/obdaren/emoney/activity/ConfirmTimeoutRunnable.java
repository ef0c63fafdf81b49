/*
 * Runs on the UI thread once for each countdown tick posted by CountdownTask. Only the final tick,
 * built with timedOut true, sets the activity's timedOut flag; earlier ticks leave it unchanged.
 */
package com.obdaren.emoney.activity;

import java.text.DecimalFormat;

final class ConfirmTimeoutRunnable
implements Runnable {

    final BaseConfirmActivity activity;
    final boolean timedOut;

    ConfirmTimeoutRunnable(BaseConfirmActivity activity, boolean timedOut) {
        this.activity = activity;
        this.timedOut = timedOut;
    }

    @Override
    public final void run() {
        if (this.timedOut) {
            this.activity.timedOut = true;
        }
        new DecimalFormat("00");
    }
}
