/*
 * When run, sets the activity's continueLayout to GONE, which hides it and also removes the space
 * it took up in the layout.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

final class EmoneyCaptureImageHideOverlayRunnable implements Runnable {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImageHideOverlayRunnable(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.continueLayout.setVisibility(View.GONE);
    }
}
