/*
 * Handles a successful balance refresh after a transfer. It parses the refresh reply, stores its
 * balance in the user session, dismisses the loading dialog and opens the receipt screen with the
 * transfer response captured at construction.
 */
package com.obdaren.emoney.emoney_fragment.transfer_bank;

import android.content.Intent;

import com.android.volley.Response;
import com.obdaren.emoney.activity.TransactionReceiptActivity;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmSuccessListener implements Response.Listener {

    final TransferBankConfirmFragment fragment;
    final LoadingDialog dialog;
    final String responseBody;

    ConfirmSuccessListener(TransferBankConfirmFragment confirmFragment, LoadingDialog loadingDialog, String responseBody) {
        fragment = confirmFragment;
        dialog = loadingDialog;
        this.responseBody = responseBody;
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String)result;
        dialog.dismiss();

        // A reply that is not JSON or has no balance field is only logged, and the receipt below
        // still opens with the session balance unchanged.
        try {
            JSONObject entry = new JSONObject(response);
            UserSession.getInstance().setBalance(entry.getString("balance"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(fragment.getActivity(), TransactionReceiptActivity.class);
        intent.putExtra("rest_result", responseBody);
        intent.putExtra("showStatus", false);
        intent.putExtra("forceHomeWhenClosed", true);
        fragment.getActivity().startActivity(intent);

    }
}
