/*
 * Debounced click listener placed on the submit button of PaymentTVInputActivity by its
 * ViewBinder; each accepted click goes to the activity.
 */
package com.obdaren.emoney.emoney_activity.payment.tv;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TvInputSubmitClickListener extends DebouncingOnClickListener {
    final PaymentTVInputActivity$$ViewBinder binder;
    final PaymentTVInputActivity activity;

    TvInputSubmitClickListener(PaymentTVInputActivity$$ViewBinder binder, PaymentTVInputActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // handleClick acts only when the view's id is submit_button.
        activity.handleClick(view);
    }
}
