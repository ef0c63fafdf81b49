/*
 * Debounced handler that the receipt ViewBinder attaches to the share button. Clicks go to
 * handleButtonClick, the same method the done button uses, which tells the two apart by view id.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShareButtonClickListener
extends DebouncingOnClickListener {
    final EmoneyTransactionReceiptActivity$$ViewBinder binder;
    final EmoneyTransactionReceiptActivity activity;

    ShareButtonClickListener(EmoneyTransactionReceiptActivity$$ViewBinder emoneyTransactionReceiptActivity$$ViewBinder, EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity) {
        this.binder = emoneyTransactionReceiptActivity$$ViewBinder;
        this.activity = emoneyTransactionReceiptActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.handleButtonClick(view);
    }
}
