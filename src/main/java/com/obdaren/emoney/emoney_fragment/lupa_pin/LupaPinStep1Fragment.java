/*
 * First step of PIN recovery. It validates a phone number, asks the server for that number's
 * security question, and passes the trimmed number and question id to
 * EmoneyLupaPinActivity.openPinStep. context is set in onCreate and later cast to
 * EmoneyLupaPinActivity, so the fragment must be hosted by that activity.
 */
package com.obdaren.emoney.emoney_fragment.lupa_pin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.emoney_activity.EmoneyLupaPinActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class LupaPinStep1Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    private TextInputEditText phoneNumberInput;

    private LinearLayout continueButton;

    private Context context;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_lupa_pin_step1, viewGroup, false);
        phoneNumberInput = view.findViewById(R.id.etNomorTelepon);

        continueButton = view.findViewById(R.id.llLanjutkan);

        continueButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v == continueButton) {
        boolean isValid = true;
        // The checks do not return early, so the last setError wins. A trimmed length under 10
        // fails at once. Otherwise the text must be "08" followed by 8 to 11 digits, which is 10
        // to 13 characters in all. For example "08123456789" passes and "+628123456789" fails.
        // Blank input then gets the "masih kosong" message instead.
        if (phoneNumberInput.getText().toString().trim().length() >= 10) {
            String strPhoneNumber = phoneNumberInput.getText().toString().trim();
            Pattern p = Pattern.compile("08[0-9]{8,11}");
            Matcher m = p.matcher(strPhoneNumber);
            boolean strValid = m.matches();
            if(!strValid) {
                isValid = false;
                phoneNumberInput.setError("Nomor Handphone tidak valid");
                phoneNumberInput.requestFocus();
            }
        }
        else {
            isValid = false;
            phoneNumberInput.setError("Nomor Handphone tidak valid");
            phoneNumberInput.requestFocus();
        }

        if (!StringUtils.isNotBlank(phoneNumberInput.getText().toString())) {
            isValid = false;
            phoneNumberInput.setError("Nomor Handphone masih kosong");
            phoneNumberInput.requestFocus();
        }


        if(isValid) {
            String deviceId = AppUtil.getDeviceId(context);
            String phoneNumber = phoneNumberInput.getText().toString().trim();
            // The values are concatenated without encodeParam, and deviceId appears twice in the
            // query. The regex check has already limited the phone number to digits.
            new HttpTask(context, this).execute("https://server.example/wallet/rest/administration/inquirySecurityQuestionPost?deviceId="+deviceId+"&phoneNumber="+phoneNumber+"&deviceId="+deviceId, 2);
        }
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        // On a valid response, the JSON must carry an integer securityQuestionId. The phone number
        // is re-read from the input and trimmed again.
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response, getActivity())) {
            try {
                JSONObject object = new JSONObject(response);

                ((EmoneyLupaPinActivity) context).openPinStep(phoneNumberInput.getText().toString().trim(), object.getInt("securityQuestionId"));
            } catch (JSONException e) {
                // A parse error is only printed, so the screen stays on this step with no message.
                e.printStackTrace();
            }
        }
    }
}
