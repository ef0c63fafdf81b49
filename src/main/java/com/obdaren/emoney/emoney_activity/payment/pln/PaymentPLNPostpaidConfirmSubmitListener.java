/*
 * Delivers a submit tap to PaymentPLNPostpaidConfirmActivity.handleClick. There the submit id
 * leads to the PIN check and the payment post. The debouncing base keeps a fast double tap from
 * posting twice in one go.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentPLNPostpaidConfirmSubmitListener extends DebouncingOnClickListener {
  final PaymentPLNPostpaidConfirmActivity$$ViewBinder binder;
  final PaymentPLNPostpaidConfirmActivity activity;

  PaymentPLNPostpaidConfirmSubmitListener(PaymentPLNPostpaidConfirmActivity$$ViewBinder binder, PaymentPLNPostpaidConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.handleClick(view);
  }
}
