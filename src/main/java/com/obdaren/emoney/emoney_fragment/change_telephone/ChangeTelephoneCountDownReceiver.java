/*
 * Drives the resend-OTP countdown display of ChangeTelephoneStep2Fragment from broadcasts, writing
 * directly to its timerText and resendButton fields. Each tick rewrites the label and holds the
 * button disabled at half opacity. The finishing broadcast ends the cycle, shows the resend prompt
 * and makes the button usable.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdaren.emoney.services.CountDownServices;

/**
 * Updates the resend-OTP label and button from each countdown broadcast.
 */
class ChangeTelephoneCountDownReceiver extends BroadcastReceiver {
    /**
     * Both the views and getActivity() are reached through this fragment, so the finishing branch
     * needs the fragment attached to an activity.
     */
    final ChangeTelephoneStep2Fragment fragment;

    ChangeTelephoneCountDownReceiver(ChangeTelephoneStep2Fragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extras are missing, the defaults count as finished, so an empty broadcast enables
        // resend.
        boolean isFinished = intent.getBooleanExtra("isFinished", true);
        // The 1000 ms default matters only when isFinished is false but no time is sent; the label
        // would then read "00:01".
        long restOfTime = intent.getLongExtra("restOfTime", 1000);
        if (isFinished) {
            // On finish, the receiver unregisters itself and stops the service. A later interval
            // response registers it again.
            LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(this);
            Intent countDownTimerServices = new Intent(fragment.getActivity(), CountDownServices.class);
            fragment.getActivity().stopService(countDownTimerServices);
            // Each view is checked on its own, so a missing label does not stop the button from
            // being re-enabled.
            if (fragment.timerText != null) {
                fragment.timerText.setText("Tidak menerima OTP? Kirim ulang OTP");
            }

            if (fragment.resendButton != null) {
                // Full opacity marks the button usable again; ticks set it to 0.5.
                fragment.resendButton.setAlpha(1f);
                fragment.resendButton.setEnabled(true);
            }

        } else {
            String min = "";
            String sec = "";
            if (fragment.timerText != null) {
                // restOfTime is in milliseconds and is shown as zero-padded mm:ss. For example,
                // 125000 ms shows "02:05". Minutes of 100 or more are shown in full.
                if ((int) ((restOfTime / 1000) / 60) < 10) {
                    min += "0" + (int) ((restOfTime / 1000) / 60);
                } else {
                    min += (int) ((restOfTime / 1000) / 60);
                }

                if ((int) ((restOfTime / 1000) % 60) < 10) {
                    sec += "0" + (int) ((restOfTime / 1000) % 60);
                } else {
                    sec += (int) ((restOfTime / 1000) % 60);
                }

                fragment.timerText.setText("Kirim Ulang OTP (" + min + ":" + sec + ")");
            }

            // Disabled again on every tick, so the button becomes usable only when the finishing
            // broadcast arrives.
            if (fragment.resendButton != null) {
                fragment.resendButton.setEnabled(false);
                fragment.resendButton.setAlpha(0.5f);
            }
        }
    }
}
