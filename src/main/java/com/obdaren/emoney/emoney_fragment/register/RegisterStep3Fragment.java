/*
 * Collects the name tag, PIN, PIN confirmation and optional referral code on the third
 * registration screen. NameTagTextWatcher keeps the name tag field's "@" prefix, and
 * NameTagFocusListener checks the tag with the server, with the reply coming to this fragment's
 * onTaskComplete. A click on the security question area validates the PINs. It then either stores
 * a NewAccountRequest and advances, or, when a referral code is given, hands the check to
 * ReferralCodeTaskListener, which finishes the same way.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdaren.emoney.contact.RegisterData.NewAccountRequest;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterStep3Fragment extends Fragment implements View.OnClickListener,
        TaskCompleteListener {

    Context context;
    private LinearLayout securityQuestionLayout;
    private ImageView arrowImage, arrowContainerImage;
    /**
     * Package-visible so that the listener classes can read and mark these fields.
     */
    TextInputEditText referralInput, nameTagInput, pinInput;
    private TextInputEditText confirmPinInput;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_step3, container, false);

        securityQuestionLayout = view.findViewById(R.id.llPertanyaanKeamanan);
        nameTagInput = view.findViewById(R.id.etNametag);
        pinInput = view.findViewById(R.id.etPin);
        confirmPinInput = view.findViewById(R.id.etUlangPin);
        referralInput = view.findViewById(R.id.etReferralCode);
        arrowImage = view.findViewById(R.id.ivArrow);
        arrowContainerImage = view.findViewById(R.id.ivArrowContainer);

        securityQuestionLayout.setOnClickListener(this);
        nameTagInput.setOnFocusChangeListener(new NameTagFocusListener(this));
        nameTagInput.addTextChangedListener(new NameTagTextWatcher(this));

        return view;
    }

    /**
     * Adds the "@" prefix the field expects. nameTagInput must already have been created by
     * onCreateView.
     */
    public final void setNameTag(String nameTag) {
        nameTagInput.setText("@" + nameTag);
    }

    @Override
    public final void onClick(View v) {
        if (v == securityQuestionLayout) {
            boolean isCanRegister = true;

            // Checks run from the confirmation field to the PIN field, and each failure overwrites
            // the earlier error on the same field and takes focus. For example, with both fields
            // empty, the confirmation field ends with "Ulangi PIN masih kosong", the PIN field
            // with "PIN masih kosong", and focus on the PIN field.
            if (!pinInput.getText().toString().trim().equals(confirmPinInput.getText().toString().trim())) {
                confirmPinInput.setError("Kombinasi PIN harus sama");
                confirmPinInput.requestFocus();
                isCanRegister = false;
            }


            if (confirmPinInput.getText().toString().trim().length() != 6) {
                confirmPinInput.setError("Ulangi PIN harus 6 digit");
                confirmPinInput.requestFocus();
                isCanRegister = false;
            }

            if (!StringUtils.isNotBlank(confirmPinInput.getText().toString())) {
                confirmPinInput.setError("Ulangi PIN masih kosong");
                confirmPinInput.requestFocus();
                isCanRegister = false;
            }

            if (pinInput.getText().toString().trim().length() != 6) {
                pinInput.setError("PIN harus 6 digit");
                pinInput.requestFocus();
                isCanRegister = false;
            }

            if (!StringUtils.isNotBlank(pinInput.getText().toString())) {
                pinInput.setError("PIN masih kosong");
                pinInput.requestFocus();
                isCanRegister = false;
            }

            if (isCanRegister) {
                // Without a referral code no server call is needed, so the request is stored and
                // the activity advances at once.
                if (referralInput.getText().toString().length() == 0) {
                    NewAccountRequest request = new NewAccountRequest();
                    // The name tag keeps its "@" prefix here, the same as in the referral path.
                    request.setNameTag(nameTagInput.getText().toString());
                    request.setPin(pinInput.getText().toString());
                    request.setReferralCode(referralInput.getText().toString());
                    ((EmoneyRegisterActivity) context).data.setNewAccount(request);
                    ((EmoneyRegisterActivity) context).nextStep();
                } else {
                    // The referral code is sent without any "@" and URL-encoded.
                    String referralCode = "referralCode=" + Uri.encode(referralInput.getText().toString()
                            .replace("@", ""));
                    // A separate listener is used, so this fragment's onTaskComplete only handles
                    // name tag replies.
                    new HttpTask(context, new ReferralCodeTaskListener(this))
                            .execute("https://api.emoney.example/wallet/rest/adminEmoney/inquiryReferralCode?" +
                                    referralCode, 2);
                }
            }
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) (result[0]);
        if (AppUtil.isValidResponse(response, getActivity())) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                // A status of "0" shows the server's message on the name tag field and moves focus
                // there. Other statuses leave the field as it is.
                if ("0".equals(jsonObject.getString("status"))) {
                    nameTagInput.setError(jsonObject.getString("message"));
                    nameTagInput.requestFocus();
                }

            } catch (JSONException e) {
                Log.e("Emoney App", "ERROR PARSE JSON", e);
            }
        }
    }
}
