/*
 * Timer task that adds 1000 ms to the confirm screen's elapsedMillis on each tick. On the tick
 * that reaches 60000, the 60th after a reset, it cancels itself and posts a timeout to the UI
 * thread; every other tick posts a non-timeout update.
 */
package com.obdaren.emoney.activity;

import java.util.TimerTask;

final class CountdownTask
extends TimerTask {

    final BaseConfirmActivity activity;

    CountdownTask(BaseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.elapsedMillis += 1000;
        if (this.activity.elapsedMillis >= 60000) {
            this.cancel();
            this.activity.runOnUiThread(new ConfirmTimeoutRunnable(this.activity, true));
        } else {
            this.activity.runOnUiThread(new ConfirmTimeoutRunnable(this.activity, false));
        }
    }
}
