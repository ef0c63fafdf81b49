/*
 * Volley error callback for a home screen request. It closes the loading dialog, then feeds a
 * fixed connection-error JSON reply to the shared response check, so the failure goes through the
 * same handling as an error reply from the server.
 */
package com.obdaren.emoney.emoney_activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.util.AppUtil;

final class HomeConnectionErrorListener implements Response.ErrorListener {
    HomeConnectionErrorListener(EmoneyHomeActivity activity, LoadingDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    final EmoneyHomeActivity activity;
    final LoadingDialog dialog;

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        // The VolleyError is not inspected; every failure gets this same fixed reply.
        AppUtil.isValidResponse("{\"errorCode\":\"IB-0000\", \"fullMessage\":\"Gangguan koneksi. Mohon cek koneksi internet anda.\"}", activity);
    }
}
