package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pede.emoney.R;

/**
 * Binds the confirm screen's two fields and attaches submit and cancel listeners. Both listeners
 * forward to handleClick.
 */
public class PaymentPLNPostpaidConfirmActivity$$ViewBinder implements a.a_2.b_2 {
  public PaymentPLNPostpaidConfirmActivity$$ViewBinder() {
  }

  public void bind(a.a_2.a_3 finder, final PaymentPLNPostpaidConfirmActivity target, Object source) {
    target.contentLayout = (LinearLayout) a.a_2.a_3.a((View)finder.a(source, R.id.content_layout, "field 'contentLayout'"));
    target.pinEdit = (EditText) a.a_2.a_3.a((View)finder.a(source, R.id.pin_edit, "field 'pinEdit'"));
    ((View)finder.a(source, R.id.submit_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidConfirmSubmitListener(this, target));
    ((View)finder.a(source, R.id.cancel_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidConfirmCancelListener(this, target));
  }

  /**
   * Clears only the field references. The click listeners stay attached to their views.
   */
  public void unbind(PaymentPLNPostpaidConfirmActivity target) {
    target.contentLayout = null;
    target.pinEdit = null;
  }

  /**
   * Untyped entry point: a target of any other type throws ClassCastException.
   */
  @Override
  public void bind(a.a_2.a_3 finder, Object target, Object source) {
    this.bind(finder, (PaymentPLNPostpaidConfirmActivity) target, source);
  }

  @Override
  public void unbind(Object target) {
    this.unbind((PaymentPLNPostpaidConfirmActivity) target);
  }
}
