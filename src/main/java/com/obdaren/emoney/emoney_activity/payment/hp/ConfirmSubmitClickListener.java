/*
 * Forwards a debounced submit-button tap to PaymentHpConfirmActivity.handleClick, which validates
 * the PIN and sends the purchase.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class ConfirmSubmitClickListener extends DebouncingOnClickListener {
	final PaymentHpConfirmActivity$$ViewBinder binder;
	final PaymentHpConfirmActivity activity;
	ConfirmSubmitClickListener(PaymentHpConfirmActivity$$ViewBinder binder, final PaymentHpConfirmActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}
	@Override
	public final void doClick(View view) {
		// The base class ignores repeat taps within its debounce window, which limits duplicate
		// submits.
		this.activity.handleClick(view);
	}
}
