/*
 * Debounced click listener placed on the submit button of PaymentTelkomConfirmActivity by its
 * ViewBinder; each accepted click goes to the activity.
 */
package com.obdaren.emoney.emoney_activity.payment.telkom;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TelkomSubmitClickListener extends DebouncingOnClickListener {
    final PaymentTelkomConfirmActivity$$ViewBinder binder;
    final PaymentTelkomConfirmActivity activity;

    TelkomSubmitClickListener(PaymentTelkomConfirmActivity$$ViewBinder binder, PaymentTelkomConfirmActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Passes the clicked view itself so handleClick can branch on its id.
        activity.handleClick(view);
    }
}
