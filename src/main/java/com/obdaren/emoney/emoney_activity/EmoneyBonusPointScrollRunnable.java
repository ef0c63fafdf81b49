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
        // scaleUpGift gets the stored view before hideOtherGifts runs; the order is kept as written.
        activity.scaleUpGift(view);
        activity.hideOtherGifts();
    }
}
