/*
 * Delivers a cancel tap to PaymentPLNPostpaidConfirmActivity.handleClick. That shared method sees
 * the cancel button id and calls onBackPressed. ButterKnife's debouncing base drops quick repeat
 * taps before doClick runs.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentPLNPostpaidConfirmCancelListener extends DebouncingOnClickListener {
  final PaymentPLNPostpaidConfirmActivity$$ViewBinder binder;
  final PaymentPLNPostpaidConfirmActivity activity;

  PaymentPLNPostpaidConfirmCancelListener(PaymentPLNPostpaidConfirmActivity$$ViewBinder binder, PaymentPLNPostpaidConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.handleClick(view);
  }
}
