package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

/**
 * Cancel clicks reach the same onClick as submit. The view passed in tells them apart.
 */
final class PLNPaymentNonTagListConfirmCancelListener extends a.a.a_2 {
  final PLNPaymentNonTagListConfirmActivity$$ViewBinder binder;
  final PLNPaymentNonTagListConfirmActivity activity;

  PLNPaymentNonTagListConfirmCancelListener(PLNPaymentNonTagListConfirmActivity$$ViewBinder binder, PLNPaymentNonTagListConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onClick(view);
  }
}
