package com.obdaren.emoney.activity;

import java.util.TimerTask;

final class CountdownTask
extends TimerTask {

    final BaseConfirmActivity activity;

    CountdownTask(BaseConfirmActivity serv) {
        this.activity = serv;
    }

    @Override
    public final void run() {
        this.activity.elapsedMillis += 1000;
        if (this.activity.elapsedMillis >= 60000) {
            this.cancel();
            this.activity.runOnUiThread(new ConfirmTimeoutRunnable(this.activity, true));
        } else {
            BaseConfirmActivity baseConfirm = this.activity;
            long mElapsedMillis = this.activity.elapsedMillis;
            baseConfirm.runOnUiThread(new ConfirmTimeoutRunnable(baseConfirm, false));
        }
    }
}
