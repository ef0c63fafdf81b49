/*
 * Debounced click handler that the receipt ViewBinder attaches to the done button. Butter Knife's
 * debouncing base ignores rapid repeat clicks, and each accepted click goes to handleButtonClick,
 * which branches on the view id.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DoneButtonClickListener
extends DebouncingOnClickListener {
    final EmoneyTransactionReceiptActivity$$ViewBinder binder;
    final EmoneyTransactionReceiptActivity activity;

    DoneButtonClickListener(EmoneyTransactionReceiptActivity$$ViewBinder emoneyTransactionReceiptActivity$$ViewBinder, EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity) {
        this.binder = emoneyTransactionReceiptActivity$$ViewBinder;
        this.activity = emoneyTransactionReceiptActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.handleButtonClick(view);
    }
}
