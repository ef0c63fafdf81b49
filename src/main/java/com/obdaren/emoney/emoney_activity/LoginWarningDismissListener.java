/*
 * Material dialog button callback that only dismisses its dialog; the login activity reference is
 * kept but not used.
 */
package com.obdaren.emoney.emoney_activity;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class LoginWarningDismissListener implements MaterialDialog.SingleButtonCallback {
    LoginWarningDismissListener(EmoneyLoginActivity activity){
        this.activity = activity;
    }
    final EmoneyLoginActivity activity;
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
