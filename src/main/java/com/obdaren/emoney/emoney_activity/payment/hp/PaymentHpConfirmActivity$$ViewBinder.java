/*
 * ButterKnife binder for PaymentHpConfirmActivity. bind finds the content layout and the PIN field
 * and writes them into the activity's package-private fields, then attaches debounced listeners to
 * the submit and cancel buttons. unbind clears the two fields. The untyped overrides cast the
 * target and delegate to the typed overloads.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentHpConfirmActivity$$ViewBinder implements ButterKnife.ViewBinder {
	@Override
	public void bind(ButterKnife.Finder finder,final Object activityTarget, Object source) {
		bind(finder,(PaymentHpConfirmActivity)activityTarget, source);
	}

	@Override
	public void unbind(Object activityTarget) {
		unbind((PaymentHpConfirmActivity)activityTarget);
	}

	public void bind(ButterKnife.Finder finder,final PaymentHpConfirmActivity target, Object source) {
		View view;
		// findRequiredView fails with the given description if an id is absent, so the inflated
		// layout must contain all four ids.
		view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
		target.contentLayout = (LinearLayout) finder.castView(view, R.id.content_layout, "field 'contentLayout'");
		view = (View) finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'");
		target.pinEdit = (EditText) finder.castView(view, R.id.pin_edit, "field 'pinEdit'");
		view = (View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
		view.setOnClickListener(new ConfirmSubmitClickListener(this, target));
		view = (View) finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
		view.setOnClickListener(new ConfirmCancelClickListener(this, target));
	}
	/**
	 * Only the field references are dropped, and the button listeners stay attached.
	 */
	public void unbind(PaymentHpConfirmActivity target) {
		target.contentLayout = null;
		target.pinEdit = null;
	}
}
