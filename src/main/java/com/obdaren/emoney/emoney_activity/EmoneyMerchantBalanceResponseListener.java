/*
 * Volley success callback for the merchant screen's balance refresh. It dismisses the loading
 * dialog and stores the balance from the JSON reply in the shared UserSession, without moving to
 * another screen.
 */
package com.obdaren.emoney.emoney_activity;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class EmoneyMerchantBalanceResponseListener implements Response.Listener<String> {
    final EmoneyMerchantActivity activity;
    final LoadingDialog dialog;

    EmoneyMerchantBalanceResponseListener(EmoneyMerchantActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        dialog.dismiss();
        try {
            JSONObject responseObject = new JSONObject(response);
            // Only balance is read here. A non-JSON body or a missing key is printed, and the
            // session keeps its earlier balance.
            UserSession.getInstance().setBalance(responseObject.getString("balance"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
