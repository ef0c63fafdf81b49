package com.obdaren.emoney.emoney_activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

final class TransferResponseListener implements Response.Listener<String> {
    TransferResponseListener(EmoneyKirimUangConfirmActivity activity, LoadingDialog dialog){
        this.activity = activity;
        this.loadingDialog = dialog;
    }
    final EmoneyKirimUangConfirmActivity activity;
    final LoadingDialog loadingDialog;
    @Override
    public void onResponse(String response) {
        // The loading dialog closes before parsing, so it goes away even when the reply cannot be
        // read.
        loadingDialog.dismiss();
        try {
            JSONObject responseObject = new JSONObject(response);
            // The balance is stored in the session as a string. If "balance" is missing, no
            // success toast appears; the transfer check shows an error reply's message, or
            // "Transaksi Gagal" for a reply that is not JSON.
            UserSession.getInstance().setBalance(responseObject.getString("balance"));
            Toast.makeText(activity, "Transfer berhasil dilakukan", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtil.checkTransferResponse(response, activity);
        }
    }
}
