package com.obdaren.emoney.emoney_activity;

final class EmoneyBonusPointUpdateRunnable implements Runnable {
    final EmoneyBonusPointActivity activity;

    EmoneyBonusPointUpdateRunnable(EmoneyBonusPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Runs showOpenedGift on the activity each time this runnable executes.
        activity.showOpenedGift();
    }
}
