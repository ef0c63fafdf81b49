/*
 * Runs the OTP step of an e-money login, where the token is typed or arrives by broadcast into a
 * PinEntryView and a countdown service decides when the resend link can be used. Every HTTP reply
 * this activity listens for comes back through onTaskComplete, and the resendState field decides
 * how the reply is read. CAN_RESEND_AT parses an interval and restarts the countdown. RESEND
 * chains a fresh interval request. Any other step treats the reply as a customer profile to load
 * into UserSession. Receivers and the countdown service are attached in onResume and detached in
 * onPause, onStop and onDestroy.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_custom.view.PinEntryView;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.services.CountDownServices;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.OtpStep;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyNeedTokenActivity extends BaseActivity implements View.OnClickListener, TaskCompleteListener {
    PinEntryView pinEntry;
    LinearLayout resendLayout;
    TextView timerText;

    /**
     * Selects how the next HTTP reply is parsed, and is set before each request whose reply comes
     * back to this activity.
     */
    OtpStep resendState;

    /**
     * Holds the time at which resending becomes allowed, and is written in onTaskComplete after an
     * interval reply.
     */
    private OtpPreferences timerStore;

    // Fills the PIN field with the OTP token received by SMS
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a token extra are ignored, so the field keeps whatever the user
            // typed.
            if(intent != null && intent.hasExtra("token")){
                pinEntry.setText(intent.getStringExtra("token"));
            }
        }
    };

    // Updates the resend countdown and re-enables resending when it ends
    private BroadcastReceiver countDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to finished, so a bare broadcast unlocks the resend link
            // instead of leaving it disabled.
            boolean isFinished = intent.getBooleanExtra("isFinished", true);
            long restOfTime = intent.getLongExtra("restOfTime", 1000L);

            if(isFinished) {
                // Once finished, the receiver detaches itself, so later broadcasts on this action
                // no longer reach it until it is registered again.
                LocalBroadcastManager.getInstance(EmoneyNeedTokenActivity.this).unregisterReceiver(this);

                Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
                stopService(serviceIntent);

                if(timerText != null)
                    timerText.setText("Tidak menerima OTP? Kirim ulang");

                if(resendLayout != null) {
                    resendLayout.setAlpha(1);
                    resendLayout.setEnabled(true);
                }
            } else {
                String min = "";
                String sec = "";

                if(timerText != null) {
                    // restOfTime is in milliseconds. For example, 125000 gives 125 s, so 2 minutes
                    // is padded to "02" here and 5 seconds to "05" below, shown as "(02:05)".
                    if((int)(restOfTime / 1000 / 60) < 10) {
                        min = "0" + (int)(restOfTime / 1000 / 60);
                    } else {
                        min = "" + (int)(restOfTime / 1000 / 60);
                    }

                    if((int)((restOfTime / 1000) % 60) < 10) {
                        sec = "0" + (int)((restOfTime / 1000) % 60);
                    } else {
                        sec = "" + (int)((restOfTime / 1000) % 60);
                    }

                    timerText.setText("Kirim Ulang OTP (" + min + ":" + sec + ")");
                }

                if(resendLayout != null) {
                    // Stays disabled and dimmed to half opacity while the countdown runs, so taps
                    // on the resend link do nothing.
                    resendLayout.setEnabled(false);
                    resendLayout.setAlpha(0.5f);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_need_token);

        timerStore = new OtpPreferences(this);

        pinEntry = (PinEntryView) findViewById(R.id.pev);
        resendLayout = (LinearLayout) findViewById(R.id.llKirimUlangOTP);
        timerText = (TextView) findViewById(R.id.tvTime);

        resendLayout.setOnClickListener(this);

        pinEntry.addTextChangedListener(new EmoneyNeedTokenTextWatcher(this));

        // The first reply is an interval, so the state starts at CAN_RESEND_AT before the request
        // below.
        resendState = OtpStep.CAN_RESEND_AT;

        String deviceId = AppUtil.getDeviceId(this);
        String phone = getIntent().getStringExtra("phoneNumber");

        HttpTask task = new HttpTask(this,this);
        // sessionId is sent empty here, and the phone number is encoded while the device id is
        // appended as returned.
        task.execute("https://api.wallet.example/service/rest/administration/getIntervalOTP?" +
                "deviceId=" + deviceId+"&customerId="+ encodeQueryValue(phone) + "&sessionId=", 0);
    }

    /**
     * String.valueOf turns a null extra into the text "null" before encoding, and "+62 812"
     * becomes "%2B62+812". UTF-8 is a charset every Java platform must support, so the catch only
     * satisfies the checked exception.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Receivers are registered on each resume and removed on each pause, so they react only
        // while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("com.pede.sms_receiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));

        Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
        // The countdown service is started on every resume because onPause stops it.
        startService(serviceIntent);
    }

    @Override
    protected void onStop() {
        // LocalBroadcastManager ignores a receiver that is not registered, and stopService on a
        // stopped service just returns, so repeating the teardown of onPause here and in onDestroy
        // does not throw.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownReceiver);

        Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
        stopService(serviceIntent);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownReceiver);
        Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
        stopService(serviceIntent);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownReceiver);
        Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
        stopService(serviceIntent);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == resendLayout) {
            // Marks the reply of the authentication call below, so onTaskComplete follows it with
            // a new interval request.
            resendState = OtpStep.RESEND;

            String deviceId = AppUtil.getDeviceId(this);
            String phone = getIntent().getStringExtra("phoneNumber");
            String pin = getIntent().getStringExtra("pin");

            HttpTask task = new HttpTask(this,this);
            // Re-runs authentication with the phoneNumber and pin extras the activity was started
            // with, both URL-encoded.
            task.execute("https://api.wallet.example/service/restauthentication/authenticateEmoney2?deviceId=" + deviceId + "&phoneNumber="+ encodeQueryValue(phone) + "&pin=" + encodeQueryValue(pin), 0);
        }
    }

    @Override
    public void onTaskComplete(Object... results) {
        String result = (String) results[0];

        // An invalid response leaves resendState as it was, so a failed resend keeps the state at
        // RESEND until a later reply passes this check.
        if(AppUtil.isValidResponse(result, this)) {
            if(OtpStep.RESEND.equals(resendState)) {
                // Switched back before the next request so that its interval reply takes the
                // countdown branch.
                resendState = OtpStep.CAN_RESEND_AT;

                String deviceId = AppUtil.getDeviceId(this);
                String phone = getIntent().getStringExtra("phoneNumber");

                HttpTask task = new HttpTask(this,this);
                task.execute("https://api.wallet.example/service/rest/administration/getIntervalOTP?" +
                        "deviceId=" + deviceId+"&customerId="+ encodeQueryValue(phone) + "&sessionId=", 0);
            } else if(OtpStep.CAN_RESEND_AT.equals(resendState)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // interval is in minutes, so 2 becomes 120000 ms and resending is allowed two
                    // minutes from now. The product is computed in int before it is added to the
                    // long time.
                    timerStore.setResendOtpAt(System.currentTimeMillis() + jsonObject.getInt("interval") * 60000);

                    // Unregistering before registering again keeps the receiver from being listed
                    // twice, since onResume may already have added it. The service is likewise
                    // stopped before it is started anew.
                    LocalBroadcastManager.getInstance(EmoneyNeedTokenActivity.this).unregisterReceiver(countDownReceiver);

                    Intent serviceIntent = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
                    stopService(serviceIntent);

                    LocalBroadcastManager.getInstance(EmoneyNeedTokenActivity.this).registerReceiver(countDownReceiver, new IntentFilter("COUNT_DOWN_TIMER_SERVICES"));

                    Intent serviceIntent2 = new Intent(EmoneyNeedTokenActivity.this, CountDownServices.class);
                    startService(serviceIntent2);

                } catch (JSONException e){
                    e.printStackTrace();
                }
            } else {
                // Any other step reads the reply as the customer profile and copies it into the
                // UserSession singleton. Every key read with getString or getInt, other than
                // nickname, referralCode, upgradeNotify and profilePicture, must be present, or
                // the catch below shows an error dialog.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserSession.getInstance().setCustomerId(Long.valueOf(jsonObject.getString("customerId")));
                    UserSession.getInstance().setSessionId(jsonObject.getString("sessionId"));
                    UserSession.getInstance().setAccountNumber(jsonObject.getString("accontNumber"));
                    String balance = jsonObject.getString("balance");
                    // Strips the ".00" cents text, so "15000.00" is stored as "15000".
                    balance = balance.replace(".00","");

                    UserSession.getInstance().setBalance(balance);
                    UserSession.getInstance().setName(jsonObject.getString("nama"));
                    UserSession.getInstance().setVerifyStatus(jsonObject.getInt("verifyStatus"));
                    if(jsonObject.has("nickname")) {
                        UserSession.getInstance().setNickname(jsonObject.getString("nickname"));
                    }
                    UserSession.getInstance().setEmail(jsonObject.getString("email"));
                    UserSession.getInstance().setStatus(jsonObject.getString("status"));
                    UserSession.getInstance().setBirthDate(jsonObject.getString("birthDate"));
                    UserSession.getInstance().setBankFavorite(jsonObject.getString("bankFavorite"));
                    UserSession.getInstance().setPoints(jsonObject.getString("poin"));
                    UserSession.getInstance().setImageSlide(jsonObject.getString("imageSlide"));
                    // Only the presence of upgradeNotify is checked, and its value is never read.
                    if(jsonObject.has("upgradeNotify")) {
                        UserSession.getInstance().setVerified(true);
                    } else {
                        UserSession.getInstance().setVerified(false);
                    }

                    if (jsonObject.has("referralCode")) {
                        String referralCode = jsonObject.getString("referralCode");
                        UserSession.getInstance().setReferralCode(referralCode);
                    } else {
                        UserSession.getInstance().setReferralCode(null);
                    }

                    if(jsonObject.has("profilePicture")) {
                        // Cached images are cleared only when the picture name changes, or below
                        // when the profile has no picture.
                        if (!jsonObject.getString("profilePicture").equals(UserSession.getInstance().getProfilePicture())) {
                            UserSession.getInstance().clearImages();
                        }
                        UserSession.getInstance().setProfilePicture(jsonObject.getString("profilePicture"));
                    } else {
                        UserSession.getInstance().setProfilePicture(null);
                        UserSession.getInstance().clearImages();
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                    // On a parse error the dialog is shown and the method returns before any
                    // navigation, leaving UserSession filled only up to the failing key.
                    InfoDialog infoDialog = new InfoDialog(EmoneyNeedTokenActivity.this);
                    infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    infoDialog.show();
                    infoDialog.headerText.setText("Pesan");
                    infoDialog.bodyText.setText("Gagal terima respon dari server, coba beberapa saat lagi");
                    return;
                }

                // Status UR or RR sends the user to EmoneyBlokirActivity with the task cleared,
                // passing the same phone and PIN on, and any other status goes on to load the
                // transaction history.
                if (UserSession.getInstance().getStatus().equals("UR") || UserSession.getInstance().getStatus().equals("RR")) {
                    Intent restart = new Intent(EmoneyNeedTokenActivity.this, EmoneyBlokirActivity.class)
                    .putExtra("phoneNumber", getIntent().getStringExtra("phoneNumber"))
                    .putExtra("pin", getIntent().getStringExtra("pin"))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(restart, 1);
                } else {
                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
                        JSONObject obj = new JSONObject();
                        obj.put("customerId", UserSession.getInstance().getCustomerId());
                        obj.put("accountNumber", UserSession.getInstance().getAccountNumber());

                        String deviceId = AppUtil.getDeviceId(this);
                        String customerId = String.valueOf(UserSession.getInstance().getCustomerId());
                        String sessionId = UserSession.getInstance().getSessionId();
                        // The history range runs from a fixed start to now in the "dd MM yyyy
                        // HH:mm:ss" form. URL encoding turns spaces into "+" and colons into
                        // "%3A", giving "01+01+1999+00%3A00%3A00".
                        String startDate = URLEncoder.encode("01 01 1999 00:00:00", "UTF-8");
                        String endDate = URLEncoder.encode(sdf.format(Calendar.getInstance().getTime()), "UTF-8");
                        String json = URLEncoder.encode(obj.toString(), "UTF-8");

                        // This reply goes to EmoneyNeedTokenTaskListener instead of this activity,
                        // so it never re-enters the resendState branches above.
                        HttpTask task = new HttpTask(this, new EmoneyNeedTokenTaskListener(this));
                        task.execute("https://api.wallet.example/service/restaccount/transactionHistory?customerId="+customerId+
                            "&sessionId="+sessionId+
                            "&deviceId="+deviceId+
                            "&startDate="+startDate+
                            "&endDate="+endDate+
                            "&json="+json, 0);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    } catch(UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
