/*
 * Debounced click handler for the submit button of the confirmation screen. The view binder
 * creates it, and each accepted click goes to PaymentAirConfirmActivity.onClick, which checks the
 * PIN and sends the payment request.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ConfirmSubmitClickListener extends DebouncingOnClickListener
{
    final PaymentAirConfirmActivity$$ViewBinder binder;
    final PaymentAirConfirmActivity activity;

    ConfirmSubmitClickListener(PaymentAirConfirmActivity$$ViewBinder binder, PaymentAirConfirmActivity activity)
    {
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view)
    {
        activity.onClick(view);
    }
}
