/*
 * ButterKnife binder for PaymentHpPascabayarInputActivity. bind assigns the customer-id field and
 * attaches a debounced listener to the submit button only, and unbind clears the field. The
 * untyped overrides cast and delegate.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentHpPascabayarInputActivity$$ViewBinder implements ButterKnife.ViewBinder {
	@Override
	public void bind(ButterKnife.Finder finder,final Object activityTarget, Object source) {
		bind(finder,(PaymentHpPascabayarInputActivity)activityTarget, source);
	}

	@Override
	public void unbind(Object activityTarget) {
		unbind((PaymentHpPascabayarInputActivity)activityTarget);
	}

	public void bind(ButterKnife.Finder finder,final PaymentHpPascabayarInputActivity target, Object source) {
		View view;
		// Both ids must be present in activity_payment_hp_pascabayar, or findRequiredView fails.
		view = (View) finder.findRequiredView(source, R.id.id_pel_edit, "field 'idPelEdit'");
		target.idPelEdit = (EditText) finder.castView(view, R.id.id_pel_edit, "field 'idPelEdit'");
		view = (View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
		view.setOnClickListener(new PaymentHpPascabayarInputClickListener(this, target));
	}
	/**
	 * Clears only the field, and the submit listener remains attached.
	 */
	public void unbind(PaymentHpPascabayarInputActivity target) {
		target.idPelEdit = null;
	}
}
