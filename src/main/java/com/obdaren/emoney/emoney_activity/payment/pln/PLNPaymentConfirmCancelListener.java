/*
 * Relays a tap to PLNPaymentConfirmActivity.onClick with the tapped view, so that method tells the
 * buttons apart by id. The ButterKnife debouncing base calls doClick and drops taps that arrive
 * before it re-enables clicks.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PLNPaymentConfirmCancelListener extends DebouncingOnClickListener {
  final PLNPaymentConfirmActivity$$ViewBinder binder;
  final PLNPaymentConfirmActivity activity;

  PLNPaymentConfirmCancelListener(PLNPaymentConfirmActivity$$ViewBinder binder, PLNPaymentConfirmActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onClick(view);
  }
}
