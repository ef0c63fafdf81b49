/*
 * Routes debounced taps on the confirm screen's submit button to the activity's onClick, which
 * validates the PIN and posts the payment.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentKeretaApiConfirmSubmitListener extends DebouncingOnClickListener {
    final PaymentKeretaApiConfirmActivity$$ViewBinder viewBinder;
    final PaymentKeretaApiConfirmActivity activity;

    PaymentKeretaApiConfirmSubmitListener(PaymentKeretaApiConfirmActivity$$ViewBinder viewBinder, PaymentKeretaApiConfirmActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls this only for clicks it lets through, so one tap cannot post
     * twice.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
