/*
 * Volley success callback for the point-detail refresh. It dismisses the loading dialog, stores
 * the returned balance and points in the shared UserSession, and then opens the redeem-success
 * screen.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class EmoneyDetailPointResponseListener implements Response.Listener<String> {
    final EmoneyDetailPointActivity activity;
    final LoadingDialog dialog;

    EmoneyDetailPointResponseListener(EmoneyDetailPointActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        Log.e("Refresh Response", response);
        dialog.dismiss();

        try {
            JSONObject responseObject = new JSONObject(response);
            // getString throws if a key is missing. Because balance is stored first, a missing
            // poin key still leaves the new balance saved.
            UserSession.getInstance().setBalance(responseObject.getString("balance"));
            UserSession.getInstance().setPoints(responseObject.getString("poin"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs whether parsing worked or not, because the catch above only prints the error.
        Intent activityIntent = new Intent(activity, EmoneySuccessRedeemPointActivity.class);
        activity.startActivity(activityIntent);
    }
}
