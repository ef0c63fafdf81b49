/*
 * Uses ButterKnife to bind the content layout and PIN field of
 * PLNPaymentNonTagListConfirmActivity. It attaches submit and cancel listeners, and each listener
 * holds this binder and the activity. bind expects the inflated layout to be present. unbind nulls
 * only the two fields, so both click listeners stay attached.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PLNPaymentNonTagListConfirmActivity$$ViewBinder implements ButterKnife.ViewBinder<PLNPaymentNonTagListConfirmActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, PLNPaymentNonTagListConfirmActivity target, Object source) {
        // findRequiredView and castView make binding fail when content_layout is missing or is not
        // a LinearLayout.
        target.contentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        target.pinEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'"), R.id.pin_edit, "field 'pinEdit'");
        ((View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PLNPaymentNonTagListConfirmSubmitListener(this, target));
        ((View) finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'")).setOnClickListener(new PLNPaymentNonTagListConfirmCancelListener(this, target));
    }

    @Override
    public void unbind(PLNPaymentNonTagListConfirmActivity target) {
        target.contentLayout = null;
        target.pinEdit = null;
    }
}
