/*
 * Debounced click handler for the cancel button of the confirmation screen. The view binder
 * creates it, and each accepted click is forwarded to PaymentAirConfirmActivity.onClick, which
 * decides what to do from the view id.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ConfirmCancelClickListener extends DebouncingOnClickListener
{
    final PaymentAirConfirmActivity$$ViewBinder binder;
    final PaymentAirConfirmActivity activity;

    ConfirmCancelClickListener(PaymentAirConfirmActivity$$ViewBinder binder, PaymentAirConfirmActivity activity)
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
