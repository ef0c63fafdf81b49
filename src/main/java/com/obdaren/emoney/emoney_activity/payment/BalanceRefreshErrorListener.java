/*
 * Failure side of the balance request sent from the receipt screen's done button: it closes the
 * loading dialog and logs the Volley error. It does not finish the receipt activity, so the user
 * stays on that screen.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class BalanceRefreshErrorListener
implements Response.ErrorListener {
    final EmoneyTransactionReceiptActivity activity;
    final LoadingDialog dialog;

    BalanceRefreshErrorListener(EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity, LoadingDialog loadingDialog) {
        this.activity = emoneyTransactionReceiptActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.dialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
    }
}
