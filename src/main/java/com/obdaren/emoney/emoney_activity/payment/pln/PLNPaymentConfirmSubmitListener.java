/*
 * Passes the tapped view to PLNPaymentConfirmActivity.onClick, where the view's id decides what
 * happens. doClick runs only for taps that ButterKnife's debouncing base lets through, so a fast
 * double tap is handled once.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PLNPaymentConfirmSubmitListener extends DebouncingOnClickListener {
  final PLNPaymentConfirmActivity$$ViewBinder binder;
  final PLNPaymentConfirmActivity activity;

  PLNPaymentConfirmSubmitListener(PLNPaymentConfirmActivity$$ViewBinder binder, PLNPaymentConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onClick(view);
  }
}
