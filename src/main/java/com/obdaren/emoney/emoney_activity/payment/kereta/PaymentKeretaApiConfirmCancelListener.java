/*
 * Routes debounced taps on the confirm screen's cancel button to the activity's onClick, which
 * handles them by id with a back-press.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentKeretaApiConfirmCancelListener extends DebouncingOnClickListener {
    final PaymentKeretaApiConfirmActivity$$ViewBinder viewBinder;
    final PaymentKeretaApiConfirmActivity activity;

    PaymentKeretaApiConfirmCancelListener(PaymentKeretaApiConfirmActivity$$ViewBinder viewBinder, PaymentKeretaApiConfirmActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls this only for clicks it lets through, so repeated taps are
     * filtered out.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
