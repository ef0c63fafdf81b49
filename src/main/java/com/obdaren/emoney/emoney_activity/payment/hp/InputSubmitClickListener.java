/*
 * Forwards a debounced submit tap to PaymentHpInputActivity.handleClick, which posts the top-up
 * inquiry.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class InputSubmitClickListener extends DebouncingOnClickListener {
	final PaymentHpInputActivity$$ViewBinder binder;
	final PaymentHpInputActivity activity;
	InputSubmitClickListener(PaymentHpInputActivity$$ViewBinder binder, final PaymentHpInputActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}
	@Override
	public final void doClick(View view) {
		// handleClick uses the view id passed through here to tell this tap apart from a cancel
		// tap.
		this.activity.handleClick(view);
	}
}
