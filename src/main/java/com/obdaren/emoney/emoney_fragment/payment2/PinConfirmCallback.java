/*
 * Handles the account summary response after a PIN-confirmed payment: it closes the loading
 * dialog, stores the returned "balance" in the session, shows a success toast and opens the home
 * activity with FLAG_ACTIVITY_CLEAR_TOP, which finishes any screens above an existing home
 * instance in the task.
 */
package com.obdaren.emoney.emoney_fragment.payment2;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

final class PinConfirmCallback implements Response.Listener {
    final PinConfirmFragment fragment;
    final LoadingDialog dialog;

    PinConfirmCallback(PinConfirmFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onResponse(Object result) {
        String response = (String) result;
        // Dismissing before parsing closes the dialog even when the JSON is malformed; in that
        // case there is no toast and no navigation.
        dialog.dismiss();

        try {
            JSONObject json = new JSONObject(response);
            UserSession.getInstance().setBalance(json.getString("balance"));
            Toast.makeText(fragment.context, "Pembayaran berhasil dilakukan", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(fragment.context, EmoneyHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
