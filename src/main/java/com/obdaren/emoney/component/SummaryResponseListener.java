/*
 * Success callback for the balance refresh that follows an approval. It closes the loading dialog,
 * stores the reply's balance field in the session and opens the receipt screen. The receipt is
 * given the approval reply passed in at construction, not this summary reply.
 */
package com.obdaren.emoney.component;

import android.content.Intent;

import com.android.volley.Response;
import com.obdaren.emoney.emoney_activity.EmoneyMintaUangReceiptActivity;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class SummaryResponseListener implements Response.Listener {

    final ApproveRequestDialog dialog;
    final LoadingDialog progressDialog;
    /**
     * The approval endpoint's reply, kept so that the receipt screen shows the approval rather
     * than the summary.
     */
    final String result;

    SummaryResponseListener(ApproveRequestDialog dialog, LoadingDialog loading, String result) {
        this.dialog = dialog;
        progressDialog = loading;
        this.result = result;
    }

    /**
     * Inside this method a local variable named result shadows the field: the local holds the
     * summary reply, while this.result holds the approval reply.
     */
    @Override
    public final void onResponse(Object response) {
        // extract json object
        String result = (String) response;

        // Dismissed before parsing, so the loading dialog closes even if the reply cannot be
        // parsed.
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(result);

            // retrieve data
            UserSession.getInstance().setBalance(jsonObject.getString("balance"));

            Intent intent = new Intent(dialog.activity, EmoneyMintaUangReceiptActivity.class);
            intent.putExtra("result", this.result);
            dialog.activity.startActivity(intent);
        } catch (JSONException e) {
            // If the reply is not JSON or has no balance field, the stack trace is printed. The
            // balance stays unchanged and the receipt screen is not opened, although the loading
            // dialog is already gone.
            e.printStackTrace();
        }
    }
}
