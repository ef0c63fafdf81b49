/*
 * Material dialog button callback that only dismisses the dialog it belongs to; the home activity
 * reference is stored but not read.
 */
package com.obdaren.emoney.emoney_activity;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class HomeNoticeDismissListener implements MaterialDialog.SingleButtonCallback {
    HomeNoticeDismissListener(EmoneyHomeActivity activity){
        this.activity = activity;
    }
    final EmoneyHomeActivity activity;
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
