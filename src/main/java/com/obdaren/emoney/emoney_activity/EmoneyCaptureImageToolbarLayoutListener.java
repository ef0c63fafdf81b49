/*
 * On every global layout pass, once the toolbar has a non-zero height, this gives
 * captureGuideImage a negative top margin equal to that height, which pulls the image up by that
 * amount.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pede.emoney.R;

final class EmoneyCaptureImageToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImageToolbarLayoutListener(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onGlobalLayout() {
        if (activity.findViewById(R.id.toolbar).getHeight() != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.captureGuideImage.getLayoutParams();
            // For example, a toolbar 56 px tall gives a top margin of -56. The listener stays
            // registered, so this repeats on every layout pass.
            params.setMargins(0, -activity.findViewById(R.id.toolbar).getHeight(), 0, 0);
        }
    }
}
