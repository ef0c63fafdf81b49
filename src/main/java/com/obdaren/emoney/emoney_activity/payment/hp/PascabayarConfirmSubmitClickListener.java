/*
 * Forwards a debounced submit tap to PaymentHpPascabayarConfirmActivity.handleClick, which checks
 * the PIN and posts the bill payment.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class PascabayarConfirmSubmitClickListener extends DebouncingOnClickListener {
	final PaymentHpPascabayarConfirmActivity$$ViewBinder binder;
	final PaymentHpPascabayarConfirmActivity activity;
	PascabayarConfirmSubmitClickListener(PaymentHpPascabayarConfirmActivity$$ViewBinder binder, final PaymentHpPascabayarConfirmActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}
	@Override
	public final void doClick(View view) {
		// handleClick branches on the clicked view's id, so the same method also serves the cancel
		// button.
		this.activity.handleClick(view);
	}
}
