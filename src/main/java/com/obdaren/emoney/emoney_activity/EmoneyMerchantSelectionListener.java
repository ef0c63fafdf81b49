/*
 * A list callback that shares a screenshot through the activity for whichever item is picked.
 * Position and text are ignored, so every entry does the same thing.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class EmoneyMerchantSelectionListener implements MaterialDialog.ListCallback {
    final EmoneyMerchantActivity activity;

    EmoneyMerchantSelectionListener(EmoneyMerchantActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        EmoneyMerchantActivity.shareScreenshot(activity);
    }
}
