/*
 * Connects a PaymentTelkomFragment to its inflated layout: bind stores the phone-number EditText
 * on the target and forwards submit_button clicks to target.onClick through a debouncing listener,
 * and unbind clears the stored field.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import com.pede.emoney.R;

public class PaymentTelkomFragment$$ViewBinder implements ButterKnife.ViewBinder<PaymentTelkomFragment> {
    @Override
    public void bind(ButterKnife.Finder finder, final PaymentTelkomFragment target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent, and the
        // description string names the member in that error.
        target.noTelpEdit = finder.castView(finder.findRequiredView(source, R.id.no_telp_edit, "field 'noTelpEdit'"), R.id.no_telp_edit, "field 'noTelpEdit'");
        ((View) finder.findRequiredView(source, R.id.submit_button, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(PaymentTelkomFragment target) {
        target.noTelpEdit = null;
    }
}
