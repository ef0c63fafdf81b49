/*
 * Watches the one-time code entry on step two and submits the code for validation once six
 * characters are present. It records the code as a TokenRequest in the activity's shared
 * registration data. It also switches the fragment's resendState to VALIDATE, so the fragment's
 * onTaskComplete treats the coming reply as the validation result rather than as a resend or
 * interval reply.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdaren.emoney.contact.RegisterData.TokenRequest;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpStep;

final class PinTextWatcher implements TextWatcher {

    final RegisterStep2Fragment fragment;

    PinTextWatcher(final RegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Only an exact length of six starts a request, and shorter input simply waits. Each edit
        // that leaves exactly six characters sends a new request.
        if (s.toString().length() == 6) {
            fragment.pinEntryView.clearFocus();
            TokenRequest request = new TokenRequest();
            request.setToken(s.toString());
            ((EmoneyRegisterActivity) fragment.context).data.setToken(request);
            fragment.resendState = OtpStep.VALIDATE;
            String deviceId = "deviceId=" + AppUtil.getDeviceId(fragment.context);
            // The phone number comes from the registration request saved on step one, which must
            // already be set.
            String mobilePhone = "&mobilePhone=" + ((EmoneyRegisterActivity) fragment.context).data.getRegistration().getPhone();
            String token = "&token=" + request.getToken();
            new HttpTask(fragment.context, fragment).execute("https://api.emoney.example/wallet/rest/adminEmoney/validateTokenRegister?" + deviceId + mobilePhone + token, 2);
        }
    }
}
