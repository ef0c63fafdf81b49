/*
 * Volley error callback for the point-detail refresh. It dismisses the loading dialog, logs the
 * error and still opens the redeem-success screen, so the user moves on even when the refresh
 * fails.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class EmoneyDetailPointErrorListener implements Response.ErrorListener {
    final EmoneyDetailPointActivity activity;
    final LoadingDialog dialog;

    EmoneyDetailPointErrorListener(EmoneyDetailPointActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        Log.e("Refresh Saldo", error.toString());

        Intent intent = new Intent(activity, EmoneySuccessRedeemPointActivity.class);
        activity.startActivity(intent);
    }
}
