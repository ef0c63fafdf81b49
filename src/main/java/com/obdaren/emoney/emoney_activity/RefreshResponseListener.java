/*
 * Handles a successful refresh reply for the home activity. It closes the loading dialog and
 * copies balance, status, verify status and points from the JSON body into the shared UserSession.
 * It then pushes the new balance into the activity's text, its home fragment and its
 * pull-to-refresh layout.
 */
package com.obdaren.emoney.emoney_activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;

final class RefreshResponseListener
implements Response.Listener<String> {
    final EmoneyHomeActivity activity;
    final LoadingDialog dialog;

    RefreshResponseListener(EmoneyHomeActivity emoneyHomeActivity, LoadingDialog loadingDialog) {
        this.activity = emoneyHomeActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResponse(String response) {
        this.dialog.dismiss();
        Log.e("Refresh", response);
        // If any of the four keys is missing or has the wrong type, a JSON getter throws. The
        // catch only prints the trace, so the session writes after that point and every UI step
        // below, including setRefreshing(false), do not run.
        try {
            JSONObject jsonObject = new JSONObject(response);
            UserSession.getInstance().setBalance(jsonObject.getString("balance"));
            UserSession.getInstance().setStatus(jsonObject.getString("status"));
            UserSession.getInstance().setVerifyStatus(jsonObject.getInt("verifyStatus"));
            UserSession.getInstance().setPoints(jsonObject.getString("poin"));
            // The shown balance drops the "IDR " prefix, e.g. "IDR 50.000" becomes "50.000".
            this.activity.balanceText.setText(UserSession.getInstance().getBalance().replace("IDR ", ""));
            this.activity.homeFragment.updateBalance();
            this.activity.refreshLayout.setRefreshing(false);
            this.activity.onResume();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
