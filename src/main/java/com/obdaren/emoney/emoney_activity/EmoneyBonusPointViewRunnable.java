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
        // Hands the view fixed at construction to access$3000 each time this runs.
        EmoneyBonusPointActivity.access$3000(activity, view);
    }
}
