/*
 * Counts down in one-second steps for CountDownServices. Each tick sends a local broadcast with
 * isFinished false and the remaining time, and the end sends isFinished true with 0.
 */
package com.obdaren.emoney.services;

import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

final class ServiceCountDownTimer extends CountDownTimer {

    final CountDownServices service;

    ServiceCountDownTimer(CountDownServices service, long millisInFuture) {
        super(millisInFuture, 1000);
        this.service = service;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The service's one intent is reused, so both extras are set every time to overwrite the
        // values from the previous send.
        this.service.broadcastIntent.putExtra("isFinished", false);
        this.service.broadcastIntent.putExtra("restOfTime", millisUntilFinished);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(this.service.broadcastIntent);
    }

    @Override
    public final void onFinish() {
        this.service.broadcastIntent.putExtra("isFinished", true);
        this.service.broadcastIntent.putExtra("restOfTime", 0L);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(this.service.broadcastIntent);
    }

}
