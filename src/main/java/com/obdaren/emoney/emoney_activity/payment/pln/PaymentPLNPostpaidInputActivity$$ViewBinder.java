package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;

import com.pede.emoney.R;

/**
 * Binds the customer ID field and attaches the submit listener. No cancel button is bound for this
 * screen.
 */
public class PaymentPLNPostpaidInputActivity$$ViewBinder implements a.a_2.b_2 {
  public PaymentPLNPostpaidInputActivity$$ViewBinder() {
  }

  public void bind(a.a_2.a_3 finder, final PaymentPLNPostpaidInputActivity target, Object source) {
    target.idPelEdit = (EditText) a.a_2.a_3.a((View)finder.a(source, R.id.id_pel_edit, "field 'idPelEdit'"));
    ((View)finder.a(source, R.id.submit_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidInputSubmitListener(this, target));
  }

  /**
   * Nulls the field only. The submit listener stays on its view.
   */
  public void unbind(PaymentPLNPostpaidInputActivity target) {
    target.idPelEdit = null;
  }

  @Override
  public void bind(a.a_2.a_3 finder, Object target, Object source) {
    this.bind(finder, (PaymentPLNPostpaidInputActivity) target, source);
  }

  @Override
  public void unbind(Object target) {
    this.unbind((PaymentPLNPostpaidInputActivity) target);
  }
}
