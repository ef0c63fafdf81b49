/*
 * Connects the train-ticket confirm screen's views to its activity. bind looks up the content
 * container and the PIN field by resource id and attaches debounced listeners to the submit and
 * cancel buttons, both routing to the activity's onClick. unbind clears the two field references.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pede.emoney.R;

public class PaymentKeretaApiConfirmActivity$$ViewBinder implements ViewBinder<PaymentKeretaApiConfirmActivity> {
    public PaymentKeretaApiConfirmActivity$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, PaymentKeretaApiConfirmActivity target, Object source) {
        // findRequiredView fails if the id is absent, so the layout must already be set before
        // binding; the description string names the field in that error.
        target.contentLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        target.pinEdit = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'"), R.id.pin_edit, "field 'pinEdit'");
        ((View)finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PaymentKeretaApiConfirmSubmitListener(this, target));
        ((View)finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'")).setOnClickListener(new PaymentKeretaApiConfirmCancelListener(this, target));
    }

    /**
     * The button listeners stay attached to their views; only the two field references are
     * dropped.
     */
    @Override
    public void unbind(PaymentKeretaApiConfirmActivity target) {
        target.contentLayout = null;
        target.pinEdit = null;
    }
}
