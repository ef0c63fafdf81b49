/*
 * Forwards each click on the bound input-screen view to the activity's handleClick, passing the
 * view so the activity can tell which control fired.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PaymentHpPascabayarInputClickListener extends DebouncingOnClickListener {
    final PaymentHpPascabayarInputActivity$$ViewBinder viewBinder;
    final PaymentHpPascabayarInputActivity activity;

    PaymentHpPascabayarInputClickListener(PaymentHpPascabayarInputActivity$$ViewBinder viewBinder, PaymentHpPascabayarInputActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls this only for clicks it lets through, so rapid repeat taps
     * do not reach the activity.
     */
    @Override
    public final void doClick(View view) {
        this.activity.handleClick(view);
    }
}
