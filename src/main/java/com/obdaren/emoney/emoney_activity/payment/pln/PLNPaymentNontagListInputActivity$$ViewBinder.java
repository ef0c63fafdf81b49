/*
 * Uses ButterKnife to bind the idPelEdit field of PLNPaymentNontagListInputActivity and sends
 * submit-button clicks through PLNPaymentNontagListInputSubmitListener. unbind clears the field
 * but leaves the click listener attached.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PLNPaymentNontagListInputActivity$$ViewBinder implements ButterKnife.ViewBinder<PLNPaymentNontagListInputActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, PLNPaymentNontagListInputActivity target, Object source) {
        // Binding fails when id_pel_edit is absent from the layout or is not an EditText.
        target.idPelEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_pel_edit, "field 'idPelEdit'"), R.id.id_pel_edit, "field 'idPelEdit'");
        ((View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PLNPaymentNontagListInputSubmitListener(this, target));
    }

    @Override
    public void unbind(PLNPaymentNontagListInputActivity target) {
        target.idPelEdit = null;
    }
}
