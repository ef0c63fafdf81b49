package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import viewbinder.ActivityBinder;

import com.pede.emoney.R;

/**
 * Assigns PaymentHpConfirmActivity's package-private view fields and routes both buttons to its
 * handleClick, which tells them apart by view id.
 */
public class PaymentHpConfirmActivity$$ViewBinder implements ActivityBinder.ViewBinder {
	@Override
	public void bind(ActivityBinder.ViewFinder finder,final Object activityTarget, Object source) {
		bind(finder,(PaymentHpConfirmActivity)activityTarget, source);
	}

	@Override
	public void unbind(Object activityTarget) {
		unbind((PaymentHpConfirmActivity)activityTarget);
	}

	/**
	 * Fields are assigned directly, so contentLayout and pinEdit must stay non-private in the
	 * activity.
	 */
	public void bind(ActivityBinder.ViewFinder finder,final PaymentHpConfirmActivity target, Object source) {
		View view;
		view = (View) finder.findView(source, R.id.content_layout, "field 'contentLayout'");
		target.contentLayout = (LinearLayout) ActivityBinder.ViewFinder.castView(view);
		view = (View) finder.findView(source, R.id.pin_edit, "field 'pinEdit'");
		target.pinEdit = (EditText) ActivityBinder.ViewFinder.castView(view);
		view = (View) finder.findView(source, R.id.submit_button, "method 'onClick'");
		view.setOnClickListener(new ConfirmSubmitClickListener(this, target));
		view = (View) finder.findView(source, R.id.cancel_button, "method 'onClick'");
		view.setOnClickListener(new ConfirmCancelClickListener(this, target));
	}
	/**
	 * Only the view fields are cleared. The click listeners stay on their views.
	 */
	public void unbind(PaymentHpConfirmActivity target) {
		target.contentLayout = null;
		target.pinEdit = null;
	}
}
