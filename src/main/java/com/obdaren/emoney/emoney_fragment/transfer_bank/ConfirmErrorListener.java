/*
 * Handles a failed balance refresh after a completed transfer. It still closes the loading dialog
 * and opens the receipt screen with the transfer response captured at construction, so the user
 * gets the receipt whether or not the refresh worked.
 */
package com.obdaren.emoney.emoney_fragment.transfer_bank;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdaren.emoney.activity.TransactionReceiptActivity;
import com.obdaren.emoney.component.LoadingDialog;

final class ConfirmErrorListener implements Response.ErrorListener {

    final TransferBankConfirmFragment fragment;
    final LoadingDialog dialog;
    /**
     * The transfer call's reply, not the refresh reply; the receipt is built from this.
     */
    final String responseBody;

    ConfirmErrorListener(TransferBankConfirmFragment confirmFragment, LoadingDialog loadingDialog, String responseBody) {
        fragment = confirmFragment;
        dialog = loadingDialog;
        this.responseBody = responseBody;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        Log.e("Refresh Saldo", error.toString());
        Intent intent = new Intent(fragment.getActivity(), TransactionReceiptActivity.class);
        intent.putExtra("rest_result", responseBody);
        intent.putExtra("showStatus", false);
        intent.putExtra("forceHomeWhenClosed", true);
        fragment.getActivity().startActivity(intent);
    }
}
