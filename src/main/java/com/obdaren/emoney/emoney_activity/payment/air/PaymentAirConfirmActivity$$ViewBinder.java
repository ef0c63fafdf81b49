/*
 * Binder that ButterKnife.bind uses for PaymentAirConfirmActivity. bind finds the content layout
 * and the PIN field and stores them in the activity's package-private fields. It then attaches a
 * submit listener and a cancel listener, and both call the activity's onClick. unbind clears only
 * the two view fields and leaves the button listeners on their views.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PaymentAirConfirmActivity$$ViewBinder
  implements ButterKnife.ViewBinder<PaymentAirConfirmActivity>
{
  @Override
  public void bind(ButterKnife.Finder paramViewFinder, PaymentAirConfirmActivity paramPaymentAirConfirmActivity, Object paramObject)
  {
    // findRequiredView throws if the inflated layout lacks the id, so the layout must contain
    // content_layout, pin_edit, submit_button and cancel_button. castView checks the view's type,
    // and the quoted strings only name the target in error messages.
    paramPaymentAirConfirmActivity.contentLayout = ((LinearLayout) paramViewFinder.castView((View) paramViewFinder.findRequiredView(paramObject, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'"));
    paramPaymentAirConfirmActivity.pinEdit = ((EditText) paramViewFinder.castView((View) paramViewFinder.findRequiredView(paramObject, R.id.pin_edit, "field 'pinEdit'"), R.id.pin_edit, "field 'pinEdit'"));
    ((View) paramViewFinder.findRequiredView(paramObject, R.id.submit_button, "method 'onClick'")).setOnClickListener(new ConfirmSubmitClickListener(this, paramPaymentAirConfirmActivity));
    ((View) paramViewFinder.findRequiredView(paramObject, R.id.cancel_button, "method 'onClick'")).setOnClickListener(new ConfirmCancelClickListener(this, paramPaymentAirConfirmActivity));
  }

  @Override
  public void unbind(PaymentAirConfirmActivity paramPaymentAirConfirmActivity)
  {
    // After unbind, any later use of contentLayout or pinEdit in the activity would hit null.
    paramPaymentAirConfirmActivity.contentLayout = null;
    paramPaymentAirConfirmActivity.pinEdit = null;
  }
}
