/*
 * Volley error callback for the balance refresh after a payment: it closes the loading dialog and
 * logs the error. The user gets no message, and the stored balance stays as it was.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class PaymentErrorListener implements Response.ErrorListener {

    final MerchantOfflineStep2Fragment fragment;
    final LoadingDialog progressDialog;

    PaymentErrorListener(MerchantOfflineStep2Fragment fragment, LoadingDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Dismissing first keeps the loading dialog from staying on screen after a failed refresh.
        this.progressDialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
    }
}
