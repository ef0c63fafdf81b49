/*
 * OTP step of the phone-change flow. A watcher listens to the PIN entry view, and a resend button
 * repeats the step-one inquiry using values the activity saved. resendState decides how
 * onTaskComplete reads each HttpTask response. RESEND means a resend-inquiry result, CAN_RESEND_AT
 * means an interval result that stores the next resend time and restarts the countdown service,
 * and any other value moves the activity to its confirm step. The broadcast receivers and
 * CountDownServices are started in onResume and stopped in onPause, so they run only while the
 * fragment is resumed.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyUpdatePhoneNumberActivity;
import com.obdaren.emoney.emoney_custom.view.PinEntryView;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.OtpStep;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ChangeTelephoneStep2Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    /**
     * Registered through LocalBroadcastManager under the "com.pede.sms_receiver" action while the
     * fragment is resumed.
     */
    private BroadcastReceiver smsReceiver = new ChangeTelephoneSmsReceiver(this);
    /**
     * Registered under "COUNT_DOWN_TIMER_SERVICES". It is re-registered whenever a new resend time
     * is stored.
     */
    private BroadcastReceiver countDownReceiver = new ChangeTelephoneCountDownReceiver(this);
    Context context;
    PinEntryView pinEntryView;
    LinearLayout resendButton;
    TextView timerText;
    /**
     * Created in onCreate. setResendOtpAt receives an absolute time in epoch milliseconds.
     */
    private OtpPreferences resendTimer;
    /**
     * Starts as null. Any value other than RESEND or CAN_RESEND_AT, including null, sends the next
     * valid response to showConfirmStep.
     */
    OtpStep resendState;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate and used for HttpTask, OtpPreferences and the device id.
        context = this.getActivity();
        resendTimer = new OtpPreferences(context);
    }

    /**
     * Clears the entered code and sets CAN_RESEND_AT before sending, so the response is parsed as
     * an interval. sessionId is sent with an empty value.
     */
    public final void requestResendInterval() {
        pinEntryView.setText("");
        this.resendState = OtpStep.CAN_RESEND_AT;
        String deviceId = AppUtil.getDeviceId(context);
        String phoneNumber = UserSession.getInstance().getAccountNumber();
        new HttpTask(context, this).execute("https://server.example/wallet/rest/administration/getIntervalOTP?deviceId=" + encodeParam(deviceId) + "&phoneNumber=" + encodeParam(phoneNumber) + "&sessionId=", 0);
    }

    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_telephone_step2, container, false);
        pinEntryView = (PinEntryView) view.findViewById(R.id.pev);
        resendButton = (LinearLayout) view.findViewById(R.id.llKirimUlangOTP);
        timerText = (TextView) view.findViewById(R.id.tvTime);

        resendButton.setOnClickListener(this);

        // Each change to the code is reported to OtpCodeWatcher, which holds this fragment.
        pinEntryView.addTextChangedListener(new OtpCodeWatcher(this));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The receivers are registered before the service is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.smsReceiver, new IntentFilter("com.pede.sms_receiver"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));

        Intent countDownTimerServices = new Intent(getActivity(), CountDownServices.class);
        getActivity().startService(countDownTimerServices);
    }

    @Override
    public final void onPause() {
        // Unregistering here matches the registrations in onResume. Stopping the service means no
        // countdown runs while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
        Intent countDownTimerServices = new Intent(getActivity(), CountDownServices.class);
        getActivity().stopService(countDownTimerServices);
        super.onPause();
    }


    @Override
    public final void onClick(View v) {
        if (v == resendButton) {
            // Setting RESEND before sending makes onTaskComplete read the reply as the inquiry
            // result.
            resendState = OtpStep.RESEND;
            String param = "";
            param += "customerId=" + encodeParam(UserSession.getInstance().getCustomerId());
            param += "&deviceId=" + encodeParam(AppUtil.getDeviceId(context));
            param += "&sessionId=" + encodeParam(UserSession.getInstance().getSessionId());
            param += "&securityQuestionId=" + encodeParam(((EmoneyUpdatePhoneNumberActivity) getActivity()).securityQuestionId);
            param += "&answer=" + encodeParam(((EmoneyUpdatePhoneNumberActivity) getActivity()).securityAnswer);
            param += "&newPhoneNumber=" + encodeParam(((EmoneyUpdatePhoneNumberActivity) getActivity()).newPhoneNumber);
            new HttpTask(context, this).execute("https://server.example/wallet/rest/administration/inquiryChangePhoneNumber?" + param, 0);

        }
    }


    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response,getActivity())) {
            // A status of "1" chains the same interval request as requestResendInterval. Any other
            // status ends the flow here without a message.
            if (OtpStep.RESEND.equals(resendState)) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("status"))) {
                        pinEntryView.setText("");
                        resendState = OtpStep.CAN_RESEND_AT;
                        String deviceId = AppUtil.getDeviceId(context);
                        String phoneNumber = UserSession.getInstance().getAccountNumber();
                        new HttpTask(context, this).execute("https://server.example/wallet/rest/administration/getIntervalOTP?deviceId=" + encodeParam(deviceId) + "&phoneNumber=" + encodeParam(phoneNumber) + "&sessionId=", 0);
                    }
                } catch (JSONException e) {
                    Log.e("Emoney Wallet", "ERROR PARSE JSON", e);
                }
            } else if (OtpStep.CAN_RESEND_AT.equals(resendState)) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The interval is in minutes, so 2 gives now plus 120000 ms. The
                    // multiplication is done in int before it is added to the long time.
                    resendTimer.setResendOtpAt(System.currentTimeMillis() + object.getInt("interval") * 60000);
                    // The receiver and service are stopped and then started again, so the
                    // countdown restarts after the new resend time has been stored.
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
                    Intent countDownTimerServices = new Intent(getActivity(), CountDownServices.class);
                    getActivity().stopService(countDownTimerServices);
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
                    countDownTimerServices = new Intent(getActivity(), CountDownServices.class);
                    getActivity().startService(countDownTimerServices);
                } catch (JSONException e) {
                    Log.e("Emoney Wallet", "ERROR PARSE JSON", e);
                }
            } else {
                ((EmoneyUpdatePhoneNumberActivity) getActivity()).showConfirmStep();
            }
        }

    }
}
