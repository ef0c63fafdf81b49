/*
 * Volley error callback for the merchant screen's balance refresh. It dismisses the loading dialog
 * and logs the error, which leaves the stored balance unchanged and keeps the user on the screen.
 */
package com.obdaren.emoney.emoney_activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class EmoneyMerchantBalanceErrorListener implements Response.ErrorListener {
    final EmoneyMerchantActivity activity;
    final LoadingDialog dialog;

    EmoneyMerchantBalanceErrorListener(EmoneyMerchantActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
    }
}
