/*
 * Forwards a debounced cancel tap to PaymentHpInputActivity.handleClick, whose cancel branch
 * finishes the activity.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class InputCancelClickListener extends DebouncingOnClickListener {
	final PaymentHpInputActivity$$ViewBinder binder;
	final PaymentHpInputActivity activity;
	InputCancelClickListener(PaymentHpInputActivity$$ViewBinder binder, final PaymentHpInputActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}
	@Override
	public final void doClick(View view) {
		// handleClick branches on the view id, so this class needs no logic of its own.
		this.activity.handleClick(view);
	}
}
