/*
 * Volley error callback on the transfer confirmation screen that closes the loading dialog and
 * logs the error under the "Refresh Saldo" tag; nothing is shown to the user.
 */
package com.obdaren.emoney.emoney_activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class RefreshBalanceErrorListener implements Response.ErrorListener {
    RefreshBalanceErrorListener(EmoneyKirimUangConfirmActivity activity, LoadingDialog dialog){
        this.activity = activity;
        this.loadingDialog = dialog;
    }
    final EmoneyKirimUangConfirmActivity activity;
    final LoadingDialog loadingDialog;
    @Override
    public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        // Only the error's text form is logged; the screen's state is not changed.
        Log.e("Refresh Saldo", error.toString());
    }
}
