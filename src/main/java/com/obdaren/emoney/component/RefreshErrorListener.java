/*
 * Error callback for the balance refresh that follows an approval. It closes the loading dialog
 * and logs the Volley error. On this path the receipt screen is not opened and the stored balance
 * keeps its previous value.
 */
package com.obdaren.emoney.component;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RefreshErrorListener implements Response.ErrorListener {

    final ApproveRequestDialog dialog;
    final LoadingDialog progressDialog;

    RefreshErrorListener(ApproveRequestDialog dialog, LoadingDialog loading) {
        this.dialog = dialog;
        progressDialog = loading;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The loading dialog is dismissed first, so it does not stay on screen after a failed
        // refresh.
        progressDialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
    }
}
