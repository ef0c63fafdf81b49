/*
 * A Glide listener for the split-bill image. It hides the progress indicator whether the load
 * succeeds or fails. Only on success does it make the image open a zoom dialog when tapped.
 */
package com.obdaren.emoney.emoney_activity;

import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class EmoneyDetailSplitBillImageListener implements RequestListener {
    final EmoneyDetailSplitBillActivity activity;

    EmoneyDetailSplitBillImageListener(EmoneyDetailSplitBillActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.billProgress.setVisibility(View.GONE);
        // Because the click handler is attached only here, a failed load leaves billImage with no
        // zoom action.
        activity.billImage.setOnClickListener(new EmoneyDetailSplitBillImageClickListener(this));
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failure only removes the progress indicator. The image view stays as it is, and
        // Glide's own error handling still runs.
        activity.billProgress.setVisibility(View.GONE);
        return false;
    }
}
