/*
 * Volley error callback for the home screen: it closes the loading dialog, shows a short toast
 * asking the user to try again later and stops the refresh indicator.
 */
package com.obdaren.emoney.emoney_activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class HomeErrorListener implements Response.ErrorListener {
    HomeErrorListener(EmoneyHomeActivity activity, LoadingDialog loadingDialog){
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    final EmoneyHomeActivity activity;
    final LoadingDialog loadingDialog;

    @Override
    public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        Toast.makeText(activity, "Gagal menghubunkan ke server, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
        // Without this the refresh indicator would keep spinning after the failed reload.
        activity.refreshLayout.setRefreshing(false);
    }
}
