/*
 * Material dialog button callback that opens the system app-details settings page for this app's
 * own package. The page is addressed by a "package:" URI built from the activity's package name,
 * and the callback does not dismiss the dialog itself.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class PaymentMenuSettingsListener
implements MaterialDialog.SingleButtonCallback {
    final PaymentMenuActivity activity;

    PaymentMenuSettingsListener(PaymentMenuActivity paymentMenuActivity) {
        this.activity = paymentMenuActivity;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
