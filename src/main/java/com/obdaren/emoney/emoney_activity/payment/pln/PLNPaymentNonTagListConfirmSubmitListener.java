/*
 * Sends the tapped view to PLNPaymentNonTagListConfirmActivity.onClick, which decides by the view
 * id what to do. ButterKnife's debouncing base calls doClick and skips taps that come before its
 * posted re-enable runs.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PLNPaymentNonTagListConfirmSubmitListener extends DebouncingOnClickListener {
  final PLNPaymentNonTagListConfirmActivity$$ViewBinder binder;
  final PLNPaymentNonTagListConfirmActivity activity;

  PLNPaymentNonTagListConfirmSubmitListener(PLNPaymentNonTagListConfirmActivity$$ViewBinder binder, PLNPaymentNonTagListConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onClick(view);
  }
}
