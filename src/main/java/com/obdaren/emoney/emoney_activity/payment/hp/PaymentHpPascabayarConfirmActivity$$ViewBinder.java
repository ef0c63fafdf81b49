/*
 * ButterKnife binder for PaymentHpPascabayarConfirmActivity. bind assigns its content layout and
 * PIN field and attaches debounced listeners to the submit and cancel buttons, and unbind clears
 * both fields. The untyped overrides cast and delegate to the typed overloads.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentHpPascabayarConfirmActivity$$ViewBinder implements ButterKnife.ViewBinder {
	@Override
	public void bind(ButterKnife.Finder finder,final Object activityTarget, Object source) {
		bind(finder,(PaymentHpPascabayarConfirmActivity)activityTarget, source);
	}

	@Override
	public void unbind(Object activityTarget) {
		unbind((PaymentHpPascabayarConfirmActivity)activityTarget);
	}

	public void bind(ButterKnife.Finder finder,final PaymentHpPascabayarConfirmActivity target, Object source) {
		View view;
		// findRequiredView fails with the description if an id is missing, so
		// activity_payment_confirm must contain all four ids.
		view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
		target.contentLayout = (LinearLayout) finder.castView(view, R.id.content_layout, "field 'contentLayout'");
		view = (View) finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'");
		target.pinEdit = (EditText) finder.castView(view, R.id.pin_edit, "field 'pinEdit'");
		view = (View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
		view.setOnClickListener(new PascabayarConfirmSubmitClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
		view.setOnClickListener(new PaymentHpPascabayarConfirmClickListener(this, target));
	}
	/**
	 * Only the field references are cleared, and the button listeners stay attached.
	 */
	public void unbind(PaymentHpPascabayarConfirmActivity target) {
		target.contentLayout = null;
		target.pinEdit = null;
	}
}
