package com.obdaren.emoney.emoney_activity.payment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that only closes the dialog it belongs to; the stored activity is just
 * held.
 */
final class DismissDialogListener
  implements MaterialDialog.SingleButtonCallback
{
  final PaymentMenuActivity activity;

  DismissDialogListener(PaymentMenuActivity paramPaymentMenuActivity)
  {
    this.activity = paramPaymentMenuActivity;
  }

  @Override
  public final void onClick(@NonNull MaterialDialog paramDialog, @NonNull DialogAction paramAction)
  {
    paramDialog.dismiss();
  }
}
