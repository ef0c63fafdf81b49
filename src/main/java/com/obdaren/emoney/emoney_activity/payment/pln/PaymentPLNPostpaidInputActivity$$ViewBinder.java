/*
 * Wires PaymentPLNPostpaidInputActivity to its layout. bind stores the customer-id field in the
 * activity and gives the submit button a PaymentPLNPostpaidInputSubmitListener. unbind clears only
 * that field.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentPLNPostpaidInputActivity$$ViewBinder implements ButterKnife.ViewBinder {
  public PaymentPLNPostpaidInputActivity$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, final PaymentPLNPostpaidInputActivity target, Object source) {
    // A missing id_pel_edit view, or one that is not an EditText, makes bind throw, and the quoted
    // field name appears in the error.
    target.idPelEdit = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.id_pel_edit, "field 'idPelEdit'"), R.id.id_pel_edit, "field 'idPelEdit'");
    ((View)finder.findRequiredView(source, R.id.submit_button, "method \'onClick\'")).setOnClickListener(new PaymentPLNPostpaidInputSubmitListener(this, target));
  }

  public void unbind(PaymentPLNPostpaidInputActivity target) {
    target.idPelEdit = null;
  }

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    this.bind(finder, (PaymentPLNPostpaidInputActivity) target, source);
  }

  @Override
  public void unbind(Object target) {
    this.unbind((PaymentPLNPostpaidInputActivity) target);
  }
}
