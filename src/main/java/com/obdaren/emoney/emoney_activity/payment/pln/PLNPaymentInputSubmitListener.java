/*
 * Hands the tapped view to PLNPaymentInputActivity.onClick. The debouncing ButterKnife base
 * invokes doClick and ignores taps that land before clicks are enabled again.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PLNPaymentInputSubmitListener extends DebouncingOnClickListener {
  final PLNPaymentInputActivity$$ViewBinder binder;
  final PLNPaymentInputActivity activity;

  PLNPaymentInputSubmitListener(PLNPaymentInputActivity$$ViewBinder binder, PLNPaymentInputActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onClick(view);
  }
}
