/*
 * Material dialog button callback on the login screen that opens the system's app details settings
 * for this package, with the intent's URI built as "package:" plus the package name.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class LoginAppSettingsWarning implements MaterialDialog.SingleButtonCallback {
    LoginAppSettingsWarning(EmoneyLoginActivity activity){
        this.activity = activity;
    }
    final EmoneyLoginActivity activity;
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        //mengarahkan user ke halaman settings aplikasi secara langsung
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // Started from the login activity; neither the dialog nor the pressed action is read.
        activity.startActivity(intent);
    }
}
