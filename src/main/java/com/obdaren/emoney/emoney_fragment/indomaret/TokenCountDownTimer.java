/*
 * Drives the countdown text on TopupIndomaretStep2Fragment, writing the remaining time into its
 * countDownView once per second.
 */
package com.obdaren.emoney.emoney_fragment.indomaret;

import android.os.CountDownTimer;

/**
 * Counts down 30 minutes and shows the remaining time as minutes:seconds.
 */
final class TokenCountDownTimer extends CountDownTimer {

    final TopupIndomaretStep2Fragment owner;

    TokenCountDownTimer(TopupIndomaretStep2Fragment owner) {
        // 30 * 60 * 1000 = 1,800,000 ms in total, with a tick every 1000 ms.
        super(30 * 60 * 1000, 1000);

        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 754000 ms gives 754000 / 60000 = 12 minutes and 754 % 60 = 34 seconds, shown as
        // 12:34.
        long minutes = millisUntilFinished / (1000 * 60) % 60;
        long seconds = millisUntilFinished / 1000 % 60;

        String formattedMinutes = String.valueOf(minutes);
        String formattedSeconds = String.valueOf(seconds);

        owner.countDownView.setText(formattedMinutes + ":" + formattedSeconds);
    }

    /**
     * Empty, so the text from the last tick stays on screen.
     */
    @Override
    public final void onFinish() {

    }

}
