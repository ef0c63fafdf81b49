/*
 * Volley success callback for the balance refresh after a payment. It closes the loading dialog,
 * stores the "balance" field in UserSession, confirms the payment with a toast and asks
 * EmoneyMerchantOfflineActivity to reset its flow.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import android.widget.Toast;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentSuccessListener implements Response.Listener {

    final MerchantOfflineStep2Fragment fragment;
    final LoadingDialog progressDialog;

    PaymentSuccessListener(MerchantOfflineStep2Fragment fragment, LoadingDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResponse(Object response) {
        String responseString = (String) response;
        // The dialog is dismissed before parsing, so it closes even if the body is not valid JSON.
        this.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing "balance" key or a non-JSON body throws JSONException. The old balance is
            // kept, but the toast and reset below still run.
            String balanceString = jsonObject.getString("balance");
            UserSession.getInstance().setBalance(balanceString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, because the payment already went through before
        // this refresh.
        Toast.makeText(this.fragment.context, "Pembayaran berhasil dilakukan", Toast.LENGTH_SHORT).show();
        ((EmoneyMerchantOfflineActivity) this.fragment.context).reset();
    }
}
