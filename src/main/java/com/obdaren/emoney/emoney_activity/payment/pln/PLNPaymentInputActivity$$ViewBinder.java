/*
 * Uses ButterKnife to bind the idPelEdit field of PLNPaymentInputActivity and routes submit-button
 * clicks through PLNPaymentInputSubmitListener. unbind clears the field but leaves the listener on
 * the button.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PLNPaymentInputActivity$$ViewBinder implements ButterKnife.ViewBinder<PLNPaymentInputActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, PLNPaymentInputActivity target, Object source) {
        // Binding fails when id_pel_edit is missing or is not an EditText.
        target.idPelEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_pel_edit, "field 'idPelEdit'"), R.id.id_pel_edit, "field 'idPelEdit'");
        ((View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PLNPaymentInputSubmitListener(this, target));
    }

    @Override
    public void unbind(PLNPaymentInputActivity target) {
        target.idPelEdit = null;
    }
}
