/*
 * Watches the token field. Once it holds exactly six characters, it clears focus, sets the resend
 * state to VALIDATE and sends an HttpTask to check the token along with the device and customer
 * IDs.
 */
package com.obdaren.emoney.emoney_activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpStep;

final class EmoneyNeedTokenTextWatcher implements TextWatcher {
    final EmoneyNeedTokenActivity activity;

    EmoneyNeedTokenTextWatcher(EmoneyNeedTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly six starts validation. Any later edit that leaves the length at
        // six sends the request again.
        if (s.toString().length() == 6) {
            activity.pinEntry.clearFocus();

            // The state is switched before the request goes out, so the activity already sees
            // VALIDATE when a result comes back.
            activity.resendState = OtpStep.VALIDATE;

            String deviceId = "deviceId=" + AppUtil.getDeviceId(activity);
            // customerId comes from the intent that launched the screen. If that extra is missing,
            // the string null is sent.
            String customerId = "&customerId=" + activity.getIntent().getStringExtra("customerId");
            String token = "&token=" + s.toString();
            HttpTask validateTask = new HttpTask(activity, activity);
            validateTask.execute("https://api.wallet.example/wallet/rest/authentication/validateLoginToken?" + deviceId + customerId + token, 0);
        }
    }
}
