/*
 * Handles a failed Volley request from the PIN confirmation screen by closing its loading dialog
 * and logging the error.
 */
package com.obdaren.emoney.emoney_fragment.payment2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.component.LoadingDialog;

final class PinErrorCallback implements Response.ErrorListener {
    final PinConfirmFragment fragment;
    final LoadingDialog dialog;

    PinErrorCallback(PinConfirmFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onErrorResponse(VolleyError error) {
        // Dismissing here keeps the dialog from staying open after the failure, since no success
        // response will follow.
        dialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
    }
}
