/*
 * When run, sets the activity's captureGuideImage to GONE, which hides it and also frees its space
 * in the layout.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

final class EmoneyCaptureImageHideRunnable implements Runnable {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImageHideRunnable(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.captureGuideImage.setVisibility(View.GONE);
    }
}
