/*
 * Wires PaymentTVInputActivity for ButterKnife. bind stores the payment-code field and routes
 * submit clicks to handleClick. unbind clears the field but leaves the listener attached.
 */
package com.obdaren.emoney.emoney_activity.payment.tv;

import android.view.View;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PaymentTVInputActivity$$ViewBinder<T extends PaymentTVInputActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder viewFinder, T target, Object source) {
        View view;
        // Throws, naming the field, if the layout lacks this id.
        view = viewFinder.findRequiredView(source, R.id.kode_bayar_edit, "field 'kodeBayarEdit'");
        target.kodeBayarEdit = viewFinder.castView(view, R.id.kode_bayar_edit, "field 'kodeBayarEdit'");
        view = viewFinder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
        view.setOnClickListener(new TvInputSubmitClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.kodeBayarEdit = null;
    }
}
