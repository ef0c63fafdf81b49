package com.obdaren.emoney.emoney_activity;

import android.view.View;

final class EmoneyBonusPointViewRunnable implements Runnable {
    final EmoneyBonusPointActivity activity;
    final View view;

    EmoneyBonusPointViewRunnable(EmoneyBonusPointActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public final void run() {
        // Hands the view fixed at construction to settleGift each time this runs.
        activity.settleGift(view);
    }
}
