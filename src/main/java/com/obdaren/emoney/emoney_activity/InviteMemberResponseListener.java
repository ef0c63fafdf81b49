/*
 * Volley success callback on the home screen that, after the shared response check passes, reads
 * referrerAmount and shareNote from the JSON reply and opens the invite screen with both passed as
 * string extras.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.util.AppUtil;

final class InviteMemberResponseListener implements Response.Listener<String> {
    InviteMemberResponseListener(EmoneyHomeActivity activity, LoadingDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    final EmoneyHomeActivity activity;
    final LoadingDialog dialog;

    @Override
    public void onResponse(String response) {
        dialog.dismiss();
        // The raw reply is written to the log at error level under the "Invite Member" tag before
        // it is checked.
        Log.e("Invite Member", response);
        if (AppUtil.isValidResponse(response, activity)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                // Both keys are read with getString, so a missing key throws JSONException; the
                // invite screen is then not opened and the exception is only printed.
                String referrerAmount = responseObj.getString("referrerAmount");
                String shareNote = responseObj.getString("shareNote");
                Intent inviteMember = new Intent(activity, EmoneyInviteMember.class);
                inviteMember.putExtra("referrerAmount", referrerAmount);
                inviteMember.putExtra("shareNote", shareNote);
                // Started for a result with request code 1, so the home activity gets a result
                // back when the invite screen closes.
                activity.startActivityForResult(inviteMember, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
