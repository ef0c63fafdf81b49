/*
 * Waits for guideLayout to be measured. It then gives ktpGuideImage a bottom margin equal to
 * guideLayout's height, makes the image visible and unregisters itself.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class EmoneyCaptureImagePreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImagePreviewLayoutListener(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        int actualHeight = activity.guideLayout.getHeight();
        int actualWidth = activity.guideLayout.getWidth();

        // Layout passes that run before measuring report a size of zero. Waiting until both sizes
        // are non-zero avoids a zero margin, and removing the listener only at that point makes
        // the work happen once.
        if (actualHeight != 0 && actualWidth != 0) {
            activity.guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.ktpGuideImage.getLayoutParams();
            // For example, if guideLayout is 300 px tall, ktpGuideImage gets 300 px of space below
            // it.
            params.setMargins(0, 0, 0, actualHeight);
            activity.ktpGuideImage.setLayoutParams(params);
            activity.ktpGuideImage.setVisibility(View.VISIBLE);
        }
    }
}
