/*
 * Button callback for a MaterialDialog that opens the system's app details settings screen for
 * this app. It builds the target from the package name of the PaymentMenuActivity passed to its
 * constructor.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class OpenAppSettingsListener
  implements MaterialDialog.SingleButtonCallback
{
  final PaymentMenuActivity activity;

  OpenAppSettingsListener(PaymentMenuActivity paymentMenuActivity)
  {
    this.activity = paymentMenuActivity;
  }

  @Override
  public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action)
  {
    // The data URI is "package:" followed by the package name, so a package named a.b gives
    // package:a.b. The dialog is not dismissed here, so it stays open behind the settings screen.
    this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName())));
  }
}
