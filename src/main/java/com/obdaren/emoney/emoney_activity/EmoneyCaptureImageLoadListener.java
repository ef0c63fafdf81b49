/*
 * A Glide request listener that dismisses the activity's progress dialog when an image load
 * finishes. This happens both when the image is ready and when the load fails.
 */
package com.obdaren.emoney.emoney_activity;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class EmoneyCaptureImageLoadListener implements RequestListener {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImageLoadListener(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false keeps Glide's normal handling.
        activity.progressDialog.dismiss();
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Failure dismisses the dialog too, so the dialog never outlives a finished load.
        // Returning false leaves Glide's own error handling in place.
        activity.progressDialog.dismiss();
        return false;
    }
}
