/*
 * Runs PIN recovery: the user types a new PIN twice plus a confirmation code, and the screen
 * submits them to the recovery endpoint. A single pendingRequest field tells onTaskComplete which
 * request a reply belongs to: the OTP interval lookup started in onCreate, the pinRecovery submit,
 * or the resend request, which on success chains another interval lookup. The interval reply sets
 * the next allowed resend time and restarts CountDownServices, whose broadcasts drive
 * timerReceiver's mm:ss countdown and lock or unlock the resend button. A second local receiver
 * copies an incoming token into the code field.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.OtpStep;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EmoneyGenerateNewPinActivity extends AppCompatActivity implements View.OnClickListener, TaskCompleteListener {

    private TextInputEditText pinEditText;
    private TextInputEditText confirmPinEditText;
    TextInputEditText tokenEditText;

    private LinearLayout processLayout;
    LinearLayout resendLayout;

    TextView timerText;

    /**
     * Marks which request the next reply answers. onTaskComplete reads this field, not the
     * response, to decide what a reply means, so it must be set before each execute.
     */
    private OtpStep pendingRequest;
    /**
     * Holds the time at which a resend becomes allowed, written when an interval reply arrives.
     */
    private OtpPreferences otpTimerStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_generate_new_pin);

        otpTimerStore = new OtpPreferences(this);

        pinEditText = (TextInputEditText) findViewById(R.id.etPin);
        confirmPinEditText = (TextInputEditText) findViewById(R.id.etKonfirmasiPin);
        tokenEditText = (TextInputEditText) findViewById(R.id.etKodeKonfirmasi);
        processLayout = (LinearLayout) findViewById(R.id.llProses);
        resendLayout = (LinearLayout) findViewById(R.id.llKirimUlangOTP);
        timerText = (TextView) findViewById(R.id.tvTime);

        processLayout.setOnClickListener(this);
        resendLayout.setOnClickListener(this);

        // The first request on opening is always the interval lookup, so the resend countdown
        // starts before any user action.
        pendingRequest = OtpStep.CAN_RESEND_AT;
        String deviceId = AppUtil.getDeviceId(this);
        String phoneNumber = getIntent().getStringExtra("phoneNumber");

        HttpTask httpTask = new HttpTask(this, this);
        httpTask.execute(
                "https://api.wallet.example/wallet/rest/administration/" +
                        "getIntervalOTP?deviceId=" + encodeParam(deviceId) +
                        "&phoneNumber=" + encodeParam(phoneNumber) +
                        "&sessionId=", 0);
    }

    /**
     * Percent-encodes a query value as UTF-8; for example "a b&c" becomes "a+b%26c". A null input
     * returns null, which string concatenation then writes into the URL as "null".
     */
    private static String encodeParam(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    // Fills in the confirmation code received by SMS
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "token" extra are ignored, which leaves whatever the user has
            // typed in place.
            if (intent != null && intent.hasExtra("token"))
                tokenEditText.setText(intent.getStringExtra("token"));
        }
    };

    // Updates the resend button with the remaining countdown time
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, the tick counts as finished and the resend button is
            // unlocked.
            boolean isFinished = intent.getBooleanExtra("isFinished", true);
            long restOfTime = intent.getLongExtra("restOfTime", 1000);

            if (isFinished) {
                // Once finished, the receiver unregisters itself and stops the service. No more
                // ticks arrive until onResume or a new interval reply registers it again.
                LocalBroadcastManager.getInstance(EmoneyGenerateNewPinActivity.this).unregisterReceiver(this);
                Intent serviceIntent = new Intent(EmoneyGenerateNewPinActivity.this, CountDownServices.class);
                stopService(serviceIntent);

                if(timerText != null)
                    timerText.setText("Kirim Ulang OTP");

                if(resendLayout != null) {
                    resendLayout.setAlpha(1f);
                    resendLayout.setEnabled(true);
                }
            }
            else {
                if(timerText != null) {
                    // Converts the remaining milliseconds to zero-padded minutes and seconds. For
                    // example, 125000 ms is 125 s, giving minute 2 ("02") and second 5 ("05"), so
                    // the label reads (02:05).
                    String minute = (int) (restOfTime / 1000 / 60) < 10 ? "0" + (int) (restOfTime / 1000 / 60) : "" + (int) (restOfTime / 1000 / 60);
                    String second = (int) ((restOfTime / 1000) % 60) < 10 ? "0" + (int) ((restOfTime / 1000) % 60) : "" + (int) ((restOfTime / 1000) % 60);

                    timerText.setText("Kirim Ulang OTP (" + minute + ":" + second + ")");
                }

                if(resendLayout != null) {
                    // While the countdown runs, the resend button is disabled and dimmed to half
                    // opacity.
                    resendLayout.setEnabled(false);
                    resendLayout.setAlpha(0.5f);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground registers both receivers again and starts the countdown
        // service. onPause undoes this.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("com.pede.sms_receiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver,
                new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));

        Intent intent = new Intent(this, CountDownServices.class);
        startService(intent);
    }

    @Override
    protected void onStop() {
        // LocalBroadcastManager ignores a receiver that is not registered, so the repeated
        // unregister calls in onPause, onStop and onDestroy do nothing once the first has run.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);

        Intent serviceIntent = new Intent(this, CountDownServices.class);
        stopService(serviceIntent);
        super.onStop();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);

        Intent serviceIntent = new Intent(this, CountDownServices.class);
        stopService(serviceIntent);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);

        Intent serviceIntent = new Intent(this, CountDownServices.class);
        stopService(serviceIntent);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == processLayout) {
            // The checks run in order: empty PIN, mismatch, then empty code. Only the first one
            // that fails shows its dialog, and no request is sent.
            if (!StringUtils.isNotBlank(pinEditText.getText().toString().trim())) {
                final InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Baru masih kosong");
            }
            else if (!confirmPinEditText.getText().toString().trim().equals(pinEditText.getText().toString().trim())) {
                final InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("Ulangi PIN Baru harus sama dengan PIN Baru");
            }
            else if (!StringUtils.isNotBlank(tokenEditText.getText().toString().trim())) {
                final InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("Kode konfirmasi masih kosong");
            }
            else {
                String customerId = getIntent().getExtras().getString("customerId");
                String deviceId = AppUtil.getDeviceId(this);
                String newPin = pinEditText.getText().toString().trim();
                String token = tokenEditText.getText().toString().trim();

                // Set before execute so the reply is read as the PIN submit result.
                pendingRequest = OtpStep.VALIDATE;
                HttpTask httpTask = new HttpTask(this, this);
                httpTask.execute(
                        "https://api.wallet.example/wallet/rest/administration/" +
                                "pinRecovery?deviceId=" + encodeParam(deviceId) +
                                "&customerId=" + encodeParam(customerId) +
                                "&newPin=" + encodeParam(newPin) +
                                "&token=" + encodeParam(token), 0);
            }
        }
        else if (v == resendLayout) {
            // Asks for a new code using the customerId, security question and answer passed in by
            // the caller. On a valid reply, onTaskComplete chains an interval lookup.
            pendingRequest = OtpStep.RESEND;
            String deviceId = AppUtil.getDeviceId(this);
            String customerId = getIntent().getStringExtra("customerId");
            String securityQuestionId = getIntent().getStringExtra("securityQuestionId");
            String answer = getIntent().getStringExtra("answer");

            HttpTask httpTask = new HttpTask(this, this);
            httpTask.execute(
                    "https://api.wallet.example/wallet/rest/administration/" +
                            "inquiryPinRecovery?deviceId=" + encodeParam(deviceId) +
                            "&customerId=" + encodeParam(customerId) +
                            "&securityQuestionId=" + encodeParam(securityQuestionId) +
                            "&answer=" + encodeParam(answer), 0);
        }
    }

    @Override
    public void onTaskComplete(final Object... params) {
        String response = (String) params[0];
        if (AppUtil.isValidResponse(response, this)) {
            // Replies that fail AppUtil.isValidResponse are not dispatched at all, so
            // pendingRequest keeps its value.
            if (pendingRequest == OtpStep.VALIDATE) {
                final InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Baru berhasil dibuat. Silahkan login dengan PIN Baru Anda.");
                // The OK button's handler receives both this activity and the dialog.
                dialog.okButton.setOnClickListener(new EmoneyGenerateNewPinCancelListener(this, dialog));
            }
            else if (pendingRequest == OtpStep.RESEND) {
                // Switched to CAN_RESEND_AT before the chained call, so its reply lands in the
                // interval branch below.
                pendingRequest = OtpStep.CAN_RESEND_AT;
                String deviceId = AppUtil.getDeviceId(this);
                String phoneNumber = getIntent().getStringExtra("phoneNumber");

                HttpTask httpTask = new HttpTask(this, this);
                httpTask.execute(
                        "https://api.wallet.example/wallet/rest/administration/" +
                                "getIntervalOTP?deviceId=" + encodeParam(deviceId) +
                                "&phoneNumber=" + encodeParam(phoneNumber) +
                                "&sessionId=", 0);
            }
            else if (pendingRequest == OtpStep.CAN_RESEND_AT) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The interval is in minutes; for example, 2 puts the resend time 120000 ms
                    // ahead of now. A reply without "interval" throws JSONException here.
                    int interval = jsonObject.getInt("interval");
                    // Store the next allowed resend time and restart the countdown
                    otpTimerStore.setResendOtpAt(System.currentTimeMillis() + (interval * 60000));
                    // The receiver is unregistered and the service stopped before both are started
                    // again, so the receiver is never registered twice and the countdown begins
                    // again from the new time.
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
                    Intent serviceIntent = new Intent(this, CountDownServices.class);
                    stopService(serviceIntent);
                    LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver,
                            new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));
                    serviceIntent = new Intent(this, CountDownServices.class);
                    startService(serviceIntent);
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the current countdown is left as it
                    // is.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and a "wantLogin" extra set to the string "true",
        // instead of the default cancelled result.
        Intent data = new Intent();
        data.putExtra("wantLogin", "true");
        setResult(RESULT_OK, data);
        finish();
    }
}
