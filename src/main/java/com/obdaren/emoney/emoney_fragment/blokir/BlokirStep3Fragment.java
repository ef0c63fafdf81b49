/*
 * Runs the third step, entering the OTP and waiting to resend it. On creation it asks the backend
 * for the resend interval and stores the resulting deadline in OtpPreferences. While the fragment
 * is resumed, CountDownServices runs and two local broadcast receivers listen. The resend button
 * sends a re-authentication request, and resendState tells onTaskComplete whether a reply
 * acknowledges a resend, which chains into a fresh interval request, or carries an interval to
 * store. A six-digit entry is put into the activity's stepManager and submitted with submitReset,
 * whether it is already present when submitPin is called or typed later through the TextWatcher.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyBlokirActivity;
import com.obdaren.emoney.contact.ResetFlowManager.OtpRequest;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.OtpStep;
import com.pede.emoney.R;

import me.philio.pinentry.PinEntryView;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlokirStep3Fragment extends Fragment implements TextWatcher, View.OnClickListener, TaskCompleteListener {
    PinEntryView pinEntryView;
    LinearLayout resendButton;
    TextView timerText;
    private Context context;
    /**
     * Both receivers hold a reference back to this fragment and are registered only from onResume
     * until the first of onPause, onStop or onDestroy.
     */
    private BroadcastReceiver smsReceiver = new BlokirSmsReceiver(this);
    private BroadcastReceiver countDownReceiver = new BlokirCountDownReceiver(this);
    /**
     * Stores the time after which an OTP may be resent; it is written whenever an interval reply
     * is parsed.
     */
    private OtpPreferences timerPrefs;
    /**
     * Decides how onTaskComplete reads the next HTTP reply: CAN_RESEND_AT means an interval reply,
     * and RESEND means the reply to a resend request.
     */
    private OtpStep resendState;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        this.timerPrefs = new OtpPreferences(this.context);
        // Starts in CAN_RESEND_AT because the request sent just below is the interval lookup.
        this.resendState = OtpStep.CAN_RESEND_AT;
        String deviceId = AppUtil.getDeviceId(this.context);
        String phoneNumber = ((EmoneyBlokirActivity) this.context).getIntent().getStringExtra("phoneNumber");
        new HttpTask(this.context, this).execute("https://backend.example/app/rest/administration/getIntervalOTP?deviceId=" + deviceId + "&phoneNumber=" + phoneNumber + "&sessionId=", 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering here and tearing down on pause keeps the service and receivers active only
        // while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.smsReceiver, new IntentFilter("com.pede.sms_receiver"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
        getActivity().startService(new Intent(getActivity(), CountDownServices.class));
    }

    @Override
    public final void onStop() {
        // Same teardown as onPause. LocalBroadcastManager ignores a receiver that is no longer
        // registered, and stopping a stopped service does nothing, so the repetition has no
        // effect.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onStop();
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onDestroy();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_blokir_step3, viewGroup, false);
        this.pinEntryView = (PinEntryView) view.findViewById(R.id.pevOTP);
        this.resendButton = (LinearLayout) view.findViewById(R.id.llKirimUlangOTP);
        this.timerText = (TextView) view.findViewById(R.id.tvTime);
        this.resendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs on every edit but only acts at exactly six characters; the OTP is stored in
        // stepManager before submitReset is called.
        if (editable.length() == 6) {
            OtpRequest otpRequest = new OtpRequest();
            otpRequest.setValue(editable.toString());
            ((EmoneyBlokirActivity) this.context).stepManager.setOtp(otpRequest);
            ((EmoneyBlokirActivity) this.context).submitReset();
        }
    }

    public final void submitPin() {
        // If six digits are already present, the OTP is submitted at once and no watcher is
        // attached.
        if (this.pinEntryView.getText().toString().length() == 6) {
            OtpRequest otpRequest = new OtpRequest();
            otpRequest.setValue(this.pinEntryView.getText().toString());
            ((EmoneyBlokirActivity) this.context).stepManager.setOtp(otpRequest);
            ((EmoneyBlokirActivity) this.context).submitReset();
            return;
        }
        // Submit automatically once six digits have been entered
        this.pinEntryView.addTextChangedListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.resendButton) {
            // Set before the request is sent, so onTaskComplete treats its reply as the resend
            // acknowledgement.
            this.resendState = OtpStep.RESEND;
            String deviceId = AppUtil.getDeviceId(this.context);
            String phoneNumber = ((EmoneyBlokirActivity) this.context).getIntent().getStringExtra("phoneNumber");
            String pin = ((EmoneyBlokirActivity) this.context).getIntent().getStringExtra("pin");
            // The notification token comes from the "firebase" preferences and is empty when none
            // has been saved.
            String notifToken = ((EmoneyBlokirActivity) this.context).getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("token", "").trim();
            new HttpTask(this.context, this).execute("https://backend.example/app/restauthentication/authenticateEmoney2?deviceId=" + deviceId + "&phoneNumber=" + phoneNumber + "&pin=" + pin + "&notifToken=" + notifToken, 0);
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        // The first result is cast to String. A reply rejected by AppUtil.isValidResponse changes
        // no state, so after a failed resend resendState stays RESEND.
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response, this.context)) {
            if (this.resendState == OtpStep.RESEND) {
                // OTP was resent; fetch the new waiting interval
                this.resendState = OtpStep.CAN_RESEND_AT;
                // The reply to this interval request comes back through the CAN_RESEND_AT branch,
                // so a successful resend ends with a new deadline being stored.
                String deviceId = AppUtil.getDeviceId(this.context);
                String phoneNumber = ((EmoneyBlokirActivity) this.context).getIntent().getStringExtra("phoneNumber");
                new HttpTask(this.context, this).execute("https://backend.example/app/rest/administration/getIntervalOTP?deviceId=" + deviceId + "&phoneNumber=" + phoneNumber + "&sessionId=", 0);
            } else if (this.resendState == OtpStep.CAN_RESEND_AT) {
                try {
                    // For example, an interval of 2 gives a deadline of the current time plus
                    // 120000 ms.
                    JSONObject jsonObject = new JSONObject(response);
                    // interval is given in minutes
                    this.timerPrefs.setResendOtpAt(System.currentTimeMillis() + jsonObject.getInt("interval") * 60000);
                    // The receiver is dropped and the service stopped before both are started
                    // again, so the service restarts only after the new deadline has been saved.
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.countDownReceiver);
                    getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
                    getActivity().startService(new Intent(getActivity(), CountDownServices.class));
                } catch (JSONException e) {
                    // A malformed reply leaves the previous deadline in timerPrefs and the running
                    // service as it was; only the stack trace is printed.
                    e.printStackTrace();
                }
            }
        }
    }
}
