/*
 * Uses ButterKnife to bind the content layout and PIN field of PLNPaymentConfirmActivity. It wires
 * the submit and cancel buttons to listener objects that hold both this binder and the activity.
 * bind must run after the activity's layout is inflated. unbind clears only the two fields and
 * leaves both click listeners in place.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PLNPaymentConfirmActivity$$ViewBinder implements ButterKnife.ViewBinder<PLNPaymentConfirmActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, PLNPaymentConfirmActivity target, Object source) {
        // findRequiredView fails when the id is absent, and castView fails when the view is not a
        // LinearLayout, so a mismatched layout fails at bind time.
        target.contentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        target.pinEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.pin_edit, "field 'pinEdit'"), R.id.pin_edit, "field 'pinEdit'");
        ((View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new PLNPaymentConfirmSubmitListener(this, target));
        ((View) finder.findRequiredView(source, R.id.cancel_button, "method 'onClick'")).setOnClickListener(new PLNPaymentConfirmCancelListener(this, target));
    }

    @Override
    public void unbind(PLNPaymentConfirmActivity target) {
        target.contentLayout = null;
        target.pinEdit = null;
    }
}
