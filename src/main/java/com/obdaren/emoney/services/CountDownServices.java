/*
 * Started service that counts down to the resend-OTP moment stored in OtpPreferences and
 * broadcasts the remaining milliseconds locally under the action COUNT_DOWN_TIMER_SERVICES.
 * ServiceCountDownTimer shares this service's single broadcastIntent and rewrites its isFinished
 * and restOfTime extras before each send.
 */
package com.obdaren.emoney.services;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.obdaren.emoney.util.OtpPreferences;

public class CountDownServices extends Service {

    private OtpPreferences settings;
    private CountDownTimer timer = null;
    Intent broadcastIntent = new Intent("COUNT_DOWN_TIMER_SERVICES");

    public CountDownServices() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.settings = new OtpPreferences(this);
        this.timer = new ServiceCountDownTimer(this, settings.getResendOtpAt() - System.currentTimeMillis());

        // If the moment has already passed, one finished broadcast with 0 goes out at once and the
        // timer never starts. For example, a moment 30000 ms ahead starts a timer that ticks every
        // second.
        if (settings.getResendOtpAt() < System.currentTimeMillis()) {
            broadcastIntent.putExtra("isFinished", true);
            broadcastIntent.putExtra("restOfTime", 0L);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        } else {
            this.timer.start();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and keeps onFinish from broadcasting after the service is
        // gone.
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }
}
