/*
 * A Glide listener for the split-bill receipt image. A successful load is left alone. A failed
 * load hides both the image and the separator next to it.
 */
package com.obdaren.emoney.emoney_activity;

import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class EmoneySplitBillReceiptImageListener implements RequestListener {
    final EmoneySplitBillReceiptActivity activity;

    EmoneySplitBillReceiptImageListener(EmoneySplitBillReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded resource into the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // The separator is hidden together with the image, so no divider is left over when the
        // image fails to load.
        activity.billImage.setVisibility(View.GONE);
        activity.separator.setVisibility(View.GONE);
        return false;
    }
}
