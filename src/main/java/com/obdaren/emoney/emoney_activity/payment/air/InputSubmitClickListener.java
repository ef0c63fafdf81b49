/*
 * Debounced click handler for the submit button of the input screen. The view binder creates it,
 * and each accepted click goes to PaymentAirInputActivity.onClick, which checks the customer id
 * and sends the inquiry.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InputSubmitClickListener extends DebouncingOnClickListener
{
    final PaymentAirInputActivity$$ViewBinder binder;
    final PaymentAirInputActivity activity;

    InputSubmitClickListener(PaymentAirInputActivity$$ViewBinder binder, PaymentAirInputActivity activity)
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
