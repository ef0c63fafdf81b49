/*
 * Forwards a debounced cancel-button tap to PaymentHpConfirmActivity.handleClick, which picks the
 * action by the clicked view's id.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class ConfirmCancelClickListener extends DebouncingOnClickListener {
	final PaymentHpConfirmActivity$$ViewBinder binder;
	final PaymentHpConfirmActivity activity;
	ConfirmCancelClickListener(PaymentHpConfirmActivity$$ViewBinder binder, final PaymentHpConfirmActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}
	@Override
	public final void doClick(View view) {
		// The id check in handleClick, not this class, decides what the tap does.
		this.activity.handleClick(view);
	}
}
