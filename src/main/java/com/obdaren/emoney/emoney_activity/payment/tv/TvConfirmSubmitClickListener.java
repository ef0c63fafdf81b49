/*
 * Debounced click listener placed on the submit button of PaymentTVConfirmActivity by its
 * ViewBinder; each accepted click goes to the activity.
 */
package com.obdaren.emoney.emoney_activity.payment.tv;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TvConfirmSubmitClickListener extends DebouncingOnClickListener {
    final PaymentTVConfirmActivity$$ViewBinder binder;
    final PaymentTVConfirmActivity activity;

    TvConfirmSubmitClickListener(PaymentTVConfirmActivity$$ViewBinder binder, PaymentTVConfirmActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Passes the view itself so handleClick can branch on its id.
        activity.handleClick(view);
    }
}
