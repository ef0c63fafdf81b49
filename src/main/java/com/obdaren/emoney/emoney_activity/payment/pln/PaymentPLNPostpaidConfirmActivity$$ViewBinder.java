/*
 * Wires PaymentPLNPostpaidConfirmActivity to its layout. bind looks up the content layout and the
 * PIN field and stores them in the activity. It then attaches the submit and cancel listeners, and
 * both of them call handleClick. unbind clears the two fields.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentPLNPostpaidConfirmActivity$$ViewBinder implements ButterKnife.ViewBinder {
  public PaymentPLNPostpaidConfirmActivity$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, final PaymentPLNPostpaidConfirmActivity target, Object source) {
    // findRequiredView throws when the id is absent from the layout, and castView throws when the
    // view has another type. The quoted text names the field in that error.
    target.contentLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
    target.pinEdit = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'"), R.id.pin_edit, "field 'pinEdit'");
    ((View)finder.findRequiredView(source, R.id.submit_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidConfirmSubmitListener(this, target));
    ((View)finder.findRequiredView(source, R.id.cancel_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidConfirmCancelListener(this, target));
  }

  /**
   * The click listeners stay on the buttons. Only the activity's view references are cleared.
   */
  public void unbind(PaymentPLNPostpaidConfirmActivity target) {
    target.contentLayout = null;
    target.pinEdit = null;
  }

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    this.bind(finder, (PaymentPLNPostpaidConfirmActivity) target, source);
  }

  @Override
  public void unbind(Object target) {
    this.unbind((PaymentPLNPostpaidConfirmActivity) target);
  }
}
