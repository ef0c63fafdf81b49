package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards the input screen's submit click to its onClick, which acts only on the submit button's
 * id.
 */
final class InputSubmitClickListener extends DebouncingOnClickListener
{
    final PaymentAirInputActivity$$ViewBinder binder;
    final PaymentAirInputActivity activity;

    InputSubmitClickListener(PaymentAirInputActivity$$ViewBinder paramBinder, PaymentAirInputActivity paramPaymentAirInputActivity)
    {
        super();
        binder = paramBinder;
        activity = paramPaymentAirInputActivity;
    }

    @Override
    public final void doClick(View paramView)
    {
        activity.onClick(paramView);
    }
}
