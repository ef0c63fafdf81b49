package com.obdaren.emoney.emoney_activity;

import android.view.View;

final class EmoneyBonusPointScrollRunnable implements Runnable {
    final EmoneyBonusPointActivity activity;
    final View view;

    EmoneyBonusPointScrollRunnable(EmoneyBonusPointActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // access$3200 gets the stored view before access$3100 runs; the order is kept as written.
        EmoneyBonusPointActivity.access$3200(activity, view);
        EmoneyBonusPointActivity.access$3100(activity);
    }
}
