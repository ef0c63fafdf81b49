/*
 * Wires PaymentTVConfirmActivity to its inflated layout for ButterKnife. bind stores the detail
 * container and PIN field on the activity, then gives the submit and cancel buttons listeners that
 * both call handleClick. unbind clears the two fields again.
 */
package com.obdaren.emoney.emoney_activity.payment.tv;

import android.view.View;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PaymentTVConfirmActivity$$ViewBinder<T extends PaymentTVConfirmActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder viewFinder, T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id, using the quoted description in its
        // message, so the layout must contain all four ids.
        view = viewFinder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.contentLayout = viewFinder.castView(view, R.id.content_layout, "field 'contentLayout'");
        view = viewFinder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'");
        target.pinEdit = viewFinder.castView(view, R.id.pin_edit, "field 'pinEdit'");
        view = viewFinder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
        view.setOnClickListener(new TvConfirmSubmitClickListener(this, target));
        view = viewFinder.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
        view.setOnClickListener(new TvConfirmCancelClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.contentLayout = null;
        target.pinEdit = null;
    }
}
