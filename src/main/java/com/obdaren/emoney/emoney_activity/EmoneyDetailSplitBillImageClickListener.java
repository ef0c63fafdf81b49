/*
 * Click handler that opens an ImageZoomDialog showing the bitmap currently in billImage on the
 * split-bill activity. It reaches that activity through the Glide listener that registered it.
 */
package com.obdaren.emoney.emoney_activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obdaren.emoney.component.ImageZoomDialog;

final class EmoneyDetailSplitBillImageClickListener implements View.OnClickListener {
    final EmoneyDetailSplitBillImageListener listener;

    EmoneyDetailSplitBillImageClickListener(EmoneyDetailSplitBillImageListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onClick(View v) {
        // The cast needs billImage to hold a BitmapDrawable. This handler is only attached after
        // Glide reports the image ready.
        new ImageZoomDialog(listener.activity, ((BitmapDrawable) listener.activity.billImage.getDrawable()).getBitmap()).show();
    }
}
