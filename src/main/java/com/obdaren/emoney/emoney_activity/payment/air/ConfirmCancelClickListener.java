package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards cancel clicks to the same onClick as submit. The view id decides that cancel acts like
 * back.
 */
final class ConfirmCancelClickListener extends DebouncingOnClickListener
{
    final PaymentAirConfirmActivity$$ViewBinder binder;
    final PaymentAirConfirmActivity activity;

    ConfirmCancelClickListener(PaymentAirConfirmActivity$$ViewBinder paramBinder, PaymentAirConfirmActivity paramPaymentAirConfirmActivity)
    {
        super();
        binder = paramBinder;
        activity = paramPaymentAirConfirmActivity;
    }

    @Override
    public final void doClick(View paramView)
    {
        activity.onClick(paramView);
    }
}
