/*
 * Connects the train-ticket input screen to its activity. bind stores the payment-code field and
 * attaches the debounced submit listener, which performs the inquiry request itself. unbind clears
 * the field.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pede.emoney.R;

public class PaymentKeretaApiInputActivity$$ViewBinder implements ViewBinder<PaymentKeretaApiInputActivity> {
    public PaymentKeretaApiInputActivity$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, PaymentKeretaApiInputActivity target, Object source) {
        // findRequiredView fails if the id is missing, so setContentView must run before binding.
        target.codeEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.kode_bayar_edit, "field 'kodeBayarEdit'"), R.id.kode_bayar_edit, "field 'kodeBayarEdit'");
        ((View)finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PaymentKeretaApiInputSubmitListener(this, target));
    }

    /**
     * Only the field is cleared; the submit listener remains attached to its button.
     */
    @Override
    public void unbind(PaymentKeretaApiInputActivity target) {
        target.codeEdit = null;
    }
}
