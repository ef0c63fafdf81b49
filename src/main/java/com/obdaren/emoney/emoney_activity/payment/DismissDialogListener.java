/*
 * Closes a MaterialDialog when the button it is attached to is pressed. onClick dismisses the
 * dialog whatever action was chosen, and the stored PaymentMenuActivity is kept but not used by
 * it.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DismissDialogListener
  implements MaterialDialog.SingleButtonCallback
{
  final PaymentMenuActivity activity;

  DismissDialogListener(PaymentMenuActivity paymentMenuActivity)
  {
    this.activity = paymentMenuActivity;
  }

  @Override
  public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action)
  {
    dialog.dismiss();
  }
}
