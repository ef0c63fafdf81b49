/*
 * Success side of the balance request sent from the receipt screen's done button: it closes the
 * loading dialog, stores the returned balance in UserSession and finishes the receipt activity.
 */
package com.obdaren.emoney.emoney_activity.payment;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;

final class BalanceRefreshSuccessListener
implements Response.Listener {
    final EmoneyTransactionReceiptActivity activity;
    final LoadingDialog dialog;

    BalanceRefreshSuccessListener(EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity, LoadingDialog loadingDialog) {
        this.activity = emoneyTransactionReceiptActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResponse(Object object) {
        // The raw Listener receives an Object; the cast holds because SummaryPostRequest is a
        // StringRequest, so the body is delivered as a String.
        String response = (String)object;
        this.dialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject(response);
            UserSession.getInstance().setBalance(jSONObject.getString("balance"));
            this.activity.finish();
            return;
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return;
        }
    }
}
