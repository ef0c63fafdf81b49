package com.obdaren.emoney.emoney_activity;

final class EmoneyBonusPointUpdateRunnable implements Runnable {
    final EmoneyBonusPointActivity activity;

    EmoneyBonusPointUpdateRunnable(EmoneyBonusPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Runs access$2800 on the activity each time this runnable executes.
        EmoneyBonusPointActivity.access$2800(activity);
    }
}
