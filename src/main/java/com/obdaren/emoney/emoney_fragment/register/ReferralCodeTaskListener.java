/*
 * Handles the server reply to the referral code check that step three sends when a code was
 * entered. A status of "0" marks the referral field with the server's message. Any other status
 * builds the new-account request from the step-three fields and moves the activity to its next
 * step, the same as the path taken when no code is given.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.util.Log;

import com.obdaren.emoney.contact.RegisterData.NewAccountRequest;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ReferralCodeTaskListener implements TaskCompleteListener {

    final RegisterStep3Fragment fragment;

    ReferralCodeTaskListener(final RegisterStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) (result[0]);
        if (AppUtil.isValidResponse(response, fragment.getActivity())) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                // Only the literal "0" is treated as a rejection, and every other value counts as
                // accepted.
                if ("0".equals(jsonObject.getString("status"))) {
                    fragment.referralInput.setError(jsonObject.getString("message"));
                    fragment.referralInput.requestFocus();
                } else {
                    NewAccountRequest request = new NewAccountRequest();
                    // The name tag is stored as shown in the field, including its "@" prefix.
                    request.setNameTag(fragment.nameTagInput.getText().toString());
                    request.setPin(fragment.pinInput.getText().toString());
                    request.setReferralCode(fragment.referralInput.getText().toString());
                    ((EmoneyRegisterActivity) fragment.context).data.setNewAccount(request);
                    ((EmoneyRegisterActivity) fragment.context).nextStep();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON or lacks a key is only logged, so the user stays
                // on this step.
                Log.e("Emoney App", "ERROR PARSE JSON", e);
            }
        }
    }
}
