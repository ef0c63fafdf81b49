/*
 * Updates the resend-OTP label and button of BlokirStep3Fragment from countdown broadcasts,
 * writing directly to the fragment's package-visible fields. Each tick shows the remaining time
 * and keeps the button disabled at half opacity. The finishing broadcast removes this receiver
 * from LocalBroadcastManager, so no further ticks reach it.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdaren.emoney.services.CountDownServices;

class BlokirCountDownReceiver extends BroadcastReceiver {
    final BlokirStep3Fragment fragment;

    BlokirCountDownReceiver(BlokirStep3Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the flag counts as finished.
        boolean isFinished = intent.getBooleanExtra("isFinished", true);
        // A missing time defaults to 1000 ms, which shows as 00:01.
        long restOfTime = intent.getLongExtra("restOfTime", 1000);
        if (isFinished) {
            // Countdown is over: stop the service and re-enable the resend button
            LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(this);
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), CountDownServices.class));
            if (fragment.timerText != null) {
                fragment.timerText.setText("Kirim Ulang OTP");
            }
            if (fragment.resendButton != null) {
                fragment.resendButton.setAlpha(1f);
                fragment.resendButton.setEnabled(true);
                return;
            }
            return;
        }
        if (fragment.timerText != null) {
            // Milliseconds become whole minutes and seconds, each padded with a zero below 10; for
            // example, 65000 ms shows "01:05".
            String minutes = String.valueOf((int) ((restOfTime / 1000) / 60));
            String seconds = String.valueOf((int) ((restOfTime / 1000) % 60));
            if ((int) ((restOfTime / 1000L) / 60) < 10) {
                minutes = "0" + ((int) ((restOfTime / 1000L) / 60));
            }
            if ((int) ((restOfTime / 1000L) % 60) < 10) {
                seconds = "0" + ((int) ((restOfTime / 1000L) % 60));
            }
            fragment.timerText.setText("Kirim Ulang OTP (" + minutes + ":" + seconds + ")");
        }
        // The button is disabled again on every tick, so only the finishing broadcast enables it.
        if (fragment.resendButton != null) {
            fragment.resendButton.setEnabled(false);
            fragment.resendButton.setAlpha(0.5f);
        }
    }
}
