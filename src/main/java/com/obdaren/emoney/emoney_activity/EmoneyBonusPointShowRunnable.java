/*
 * When run, makes the activity's gratsLayout visible. It keeps no state beyond the activity it was
 * built with.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

final class EmoneyBonusPointShowRunnable implements Runnable {
    final EmoneyBonusPointActivity activity;

    EmoneyBonusPointShowRunnable(EmoneyBonusPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.gratsLayout.setVisibility(View.VISIBLE);
    }
}
