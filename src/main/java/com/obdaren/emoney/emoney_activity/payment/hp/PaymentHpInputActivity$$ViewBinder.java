/*
 * ButterKnife binder for PaymentHpInputActivity. It binds no fields and only attaches debounced
 * submit and cancel listeners, both of which call the activity's handleClick. The untyped
 * overrides cast and delegate.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentHpInputActivity$$ViewBinder implements ButterKnife.ViewBinder {
	@Override
	public void bind(ButterKnife.Finder finder,final Object activityTarget, Object source) {
		bind(finder,(PaymentHpInputActivity)activityTarget, source);
	}

	@Override
	public void unbind(Object activityTarget) {
		unbind((PaymentHpInputActivity)activityTarget);
	}

	public void bind(ButterKnife.Finder finder,final PaymentHpInputActivity target, Object source) {
		View view;
		// Both ids must exist in the layout, or findRequiredView fails.
		view = (View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
		view.setOnClickListener(new InputSubmitClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
		view.setOnClickListener(new InputCancelClickListener(this, target));
	}
	/**
	 * Empty because bind assigns no view fields to clear.
	 */
	public void unbind(PaymentHpInputActivity target) {
	}
}
