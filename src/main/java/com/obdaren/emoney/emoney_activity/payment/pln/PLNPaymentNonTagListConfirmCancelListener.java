/*
 * Forwards a tap to PLNPaymentNonTagListConfirmActivity.onClick with the tapped view, and that
 * method branches on the view id. The ButterKnife base class calls doClick and swallows quick
 * repeat taps, so one tap gives one call.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PLNPaymentNonTagListConfirmCancelListener extends DebouncingOnClickListener {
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
