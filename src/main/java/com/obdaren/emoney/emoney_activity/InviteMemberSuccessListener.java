/*
 * Volley success callback on the invite screen. After the shared response check passes, it stores
 * referrerAmount and shareNote on the screen and fills the "?saldo" placeholder in its info text
 * with the formatted amount.
 */
package com.obdaren.emoney.emoney_activity;

import android.util.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;

final class InviteMemberSuccessListener implements Response.Listener<String> {
    InviteMemberSuccessListener(EmoneyInviteMember member, LoadingDialog dialog) {
        this.member = member;
        this.dialog = dialog;
    }

    final EmoneyInviteMember member;
    final LoadingDialog dialog;

    @Override
    public void onResponse(String response) {
        dialog.dismiss();
        Log.e("Invite Member", response);
        // The loading dialog is already closed above, so it goes away even when the check fails.
        if (AppUtil.isValidResponse(response, member)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                member.referrerAmount = responseObj.getString("referrerAmount");
                member.shareNote = responseObj.getString("shareNote");
                // The placeholder can be filled only once: after the first reply "?saldo" is gone
                // from the text. Example: "Dapat ?saldo" with amount "10000" becomes "Dapat Rp. "
                // followed by NumberFormatter's output for 10000. A non-numeric amount makes new
                // BigDecimal throw NumberFormatException, which is not a JSONException and so is
                // not caught here.
                member.infoText.setText(member.infoText.getText().toString().replace("?saldo", "Rp. " + NumberFormatter.formatAmount(new BigDecimal(member.referrerAmount))));
                // The referral code shown is "@" followed by the nickname from the session.
                member.referralCodeText.setText("@" + UserSession.getInstance().getNickname());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
