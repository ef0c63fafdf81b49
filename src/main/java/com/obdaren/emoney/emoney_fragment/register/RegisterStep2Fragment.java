/*
 * Runs the one-time code step of registration: it shows a resend countdown, takes the code from
 * typing or from a local SMS broadcast, and validates it with the server. Three kinds of request
 * share onTaskComplete and are told apart by resendState. CAN_RESEND_AT marks the resend-interval
 * query started in onCreate and after a resend. RESEND marks a new-code request from the resend
 * area, and VALIDATE is set by PinTextWatcher when six characters are entered. The countdown comes
 * from CountDownServices through local broadcasts, and the time a resend becomes allowed is stored
 * in OtpPreferences.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.RegisterData.RegistrationRequest;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.emoney_custom.view.PinEntryView;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.OtpStep;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterStep2Fragment extends Fragment implements View.OnClickListener,
        TaskCompleteListener {

    PinEntryView pinEntryView;
    LinearLayout resendLayout;
    TextView timerText;
    Context context;
    // Tells which request the next task result belongs to
    OtpStep resendState;
    /**
     * Holds the time at which a resend becomes allowed, written when the interval reply arrives.
     */
    private OtpPreferences otpPreferences;

    /**
     * Fills the code view with the token carried by the local SMS broadcast. Broadcasts without a
     * "token" extra are ignored.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("token"))
                pinEntryView.setText(intent.getStringExtra("token"));
        }
    };

    private BroadcastReceiver countDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to finished, so a broadcast without them enables resending.
            boolean isFinished = intent.getBooleanExtra("isFinished", true);
            long restOfTime = intent.getLongExtra("restOfTime", 1000L);
            if (isFinished) {
                // When the countdown ends, the receiver unregisters itself and stops the service.
                // It then shows the resend prompt and makes the resend area usable again.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
                if (timerText != null)
                    timerText.setText("Tidak menerima OTP? Kirim ulang OTP");
                if (resendLayout != null) {
                    resendLayout.setAlpha(1f);
                    resendLayout.setEnabled(true);
                }
            } else {
                if (timerText != null) {
                    // Splits the remaining milliseconds into zero-padded minutes and seconds. For
                    // example, 125000 ms is 125 s, which shows as "02:05".
                    String m = (int) (restOfTime / 1000 / 60) < 10
                            ? "0" + (int) (restOfTime / 1000 / 60) : "" + (int) (restOfTime / 1000 / 60);
                    String s = (int) ((restOfTime / 1000) % 60) < 10
                            ? "0" + (int) ((restOfTime / 1000) % 60) : "" + (int) ((restOfTime / 1000) % 60);
                    String timer = "Kirim Ulang OTP (" + m + ":" + s + ")";
                    timerText.setText(timer);
                }
                if (resendLayout != null) {
                    // While the countdown runs, the resend area is disabled and dimmed to half
                    // opacity.
                    resendLayout.setEnabled(false);
                    resendLayout.setAlpha(.5f);
                }
            }
        }
    };

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        otpPreferences = new OtpPreferences(context);

        // The first reply this fragment receives is treated as the resend interval, and that reply
        // starts the countdown.
        resendState = OtpStep.CAN_RESEND_AT;
        String deviceId = AppUtil.getDeviceId(context);
        // Uses the phone stored by step one, so registration data must be set before this fragment
        // is created.
        String phoneNumber = ((EmoneyRegisterActivity) context).data.getRegistration().getPhone();
        new HttpTask(context, this).execute(
                "https://api.emoney.example/wallet/rest/administration/getIntervalOTP?deviceId=" + deviceId +
                "&phoneNumber=" + phoneNumber + "&sessionId=", 0);
    }

    /**
     * Registers both receivers and starts the countdown service each time the screen becomes
     * visible. onPause, onStop and onDestroy undo these steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(smsReceiver, new IntentFilter("com.pede.sms_receiver"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
        getActivity().startService(new Intent(getActivity(), CountDownServices.class));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onStop();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
        getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
        super.onDestroy();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_step2, container, false);
        pinEntryView = view.findViewById(R.id.pev);
        resendLayout = view.findViewById(R.id.llKirimUlangOTP);
        timerText = view.findViewById(R.id.tvTime);

        resendLayout.setOnClickListener(this);
        pinEntryView.addTextChangedListener(new PinTextWatcher(this));
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v == resendLayout) {
            // Marks the next reply as a resend response before the request is sent.
            resendState = OtpStep.RESEND;

            String deviceId = "deviceId=" + AppUtil.getDeviceId(context);
            RegistrationRequest request =
                    ((EmoneyRegisterActivity) context).data.getRegistration();
            String name = "&name=" + request.getName();
            String mobilePhone = "&mobilePhone=" + request.getPhone();
            String email = "&email=" + Uri.encode(request.getEmail());
            // Repeats step one's inquiry with the stored name, phone and email to have a new code
            // sent.
            new HttpTask(context, this).execute("https://api.emoney.example/wallet/rest/adminEmoney/inquiryRegister?"
                    + deviceId + name + mobilePhone + email, 2);
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) (result[0]);
        if (AppUtil.isValidResponse(response, getActivity())) {
            // The branch is chosen by the request last started, not by anything in the reply.
            if (OtpStep.RESEND.equals(resendState)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // After a successful resend, the interval is queried again so that the
                    // countdown restarts from a fresh limit.
                    if ("1".equals(jsonObject.getString("status"))) {
                        resendState = OtpStep.CAN_RESEND_AT;
                        String deviceId = AppUtil.getDeviceId(context);
                        String phoneNumber = ((EmoneyRegisterActivity) context).data.getRegistration().getPhone();
                        new HttpTask(context, this).execute(
                                "https://api.emoney.example/wallet/rest/administration/getIntervalOTP?deviceId=" + deviceId +
                                "&phoneNumber=" + phoneNumber + "&sessionId=", 0);
                    }
                } catch (JSONException e) {
                    Log.e("Emoney App", "ERROR PARSE JSON", e);
                }


            } else if (OtpStep.CAN_RESEND_AT.equals(resendState)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The interval is read in minutes and turned into milliseconds. For example, 2
                    // becomes 120000, so a resend is allowed two minutes from now.
                    long interval = jsonObject.getInt("interval") * 60 * 1000;
                    long canResendAt = System.currentTimeMillis() + interval;

                    otpPreferences.setResendOtpAt(canResendAt);
                    // The receiver and service are stopped and started again only after the new
                    // resend time has been stored.
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDownReceiver);
                    getActivity().stopService(new Intent(getActivity(), CountDownServices.class));
                    LocalBroadcastManager.getInstance(getActivity())
                            .registerReceiver(countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
                    getActivity().startService(new Intent(getActivity(), CountDownServices.class));

                } catch (JSONException e) {
                    Log.e("Emoney App", "ERROR PARSE JSON", e);
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // In the validate branch, a non-empty token in the reply is saved as the OTP
                    // on the stored token request, and the activity advances. An empty token keeps
                    // the user on this step.
                    if (jsonObject.getString("token") != null && !"".equals(jsonObject.getString("token"))) {
                        ((EmoneyRegisterActivity) context).data.getToken().setOtp(jsonObject.getString("token"));
                        ((EmoneyRegisterActivity) context).nextStep();
                    }
                } catch (JSONException e) {
                    Log.e("Emoney App", "ERROR PARSE JSON", e);
                }
            }
        }
    }
}
