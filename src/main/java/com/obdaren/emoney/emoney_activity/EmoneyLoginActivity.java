/*
 * Runs the phone-number-and-PIN sign-in screen. onClick checks the inputs and makes sure the
 * phone-state and SMS permissions are held, asking for them on Android M and later. It then runs
 * loginRequest or openRegister, either directly or later from onRequestPermissionsResult once all
 * three permissions are granted. loginRequest sends the credentials through HttpTask with this
 * activity as listener, so the reply comes back in onTaskComplete. That method copies the JSON
 * fields into the shared UserSession singleton and saves the account number as the next prefilled
 * login id. needLoginToken, forceChangePin and the account status then pick the next screen, or a
 * transaction-history request is started whose reply goes to LoginTaskCallback.
 */
package com.obdaren.emoney.emoney_activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the click callback and the HttpTask callback run on this one instance, so the fields below
 * carry state from the click to the login reply.
 */
public class EmoneyLoginActivity extends BaseActivity implements View.OnClickListener, TaskCompleteListener {

    private LinearLayout masukButton, registerButton, forgotButton;
    private TextView versionText;
    private TextInputEditText phoneInput;
    /**
     * Read again when the login reply forwards the PIN to EmoneyBlokirActivity or
     * EmoneyNeedTokenActivity, so its text must still hold the PIN when the reply arrives.
     */
    TextInputEditText pinInput;
    private OtpPreferences sessionPrefs;

    /**
     * Filled from the login reply. 0 takes the normal path, and any other value sends the user to
     * EmoneyNeedTokenActivity.
     */
    private int needLoginToken = 0;
    /**
     * Also filled from the login reply. It is only checked when needLoginToken is 0, and true
     * opens EmoneyUpdatePinActivity before the status check runs.
     */
    private boolean forceChangePin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_page);

        // Holds the login id between launches. onTaskComplete writes the account number back into
        // it after each successful login.
        sessionPrefs = new OtpPreferences(getApplicationContext());

        masukButton = (LinearLayout) findViewById(R.id.llMasuk);
        registerButton = (LinearLayout) findViewById(R.id.llRegister);
        forgotButton = (LinearLayout) findViewById(R.id.llForgot);
        phoneInput = (TextInputEditText) findViewById(R.id.etTelepon);
        pinInput = (TextInputEditText) findViewById(R.id.etPin);
        versionText = (TextView) findViewById(R.id.tvVersion);

        versionText.setText("Version 1.2.0");

        // Prefills the phone field with the id saved by the last successful login.
        phoneInput.setText(sessionPrefs.getLoginId());

        masukButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
    }

    // Berfungsi untuk menghandle berdasarkan permission dari user
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 comes from the login button and 1 from the register button in onClick.
        // Both ask for the same three permissions, in a different order.
        switch (requestCode) {

            // Login
            case 0:

                // Proceeds only when exactly three results come back and all are granted. A
                // cancelled request gives an empty array and falls to the else branch, where the
                // settings dialog appears only if the system will no longer show a rationale for
                // the first permission.
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    loginRequest();
                }

                else {
                    // Permission was denied or request was cancelled
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(EmoneyLoginActivity.this, permissions[0])) {
                        // Menampilkan dialog peringatan, dan bisa memilih user untuk pergi ke setting dan mengatur izin sendiri
                        new MaterialDialog.Builder(EmoneyLoginActivity.this).title("Izin ditolak").content("Login membutuhkan izin membaca keadaan ponsel, menerima SMS, dan membaca SMS. Pergi ke setting untuk mengaktifkan.").positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new LoginAppSettingsListener(this)).onNegative(new LoginDismissListener(this)).show();
                    }
                }

                break;

            // Register
            case 1:

                // Same test as the login case, but success opens registration instead of sending
                // the login call.
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openRegister();
                }

                else {
                    // Permission was denied or request was cancelled
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(EmoneyLoginActivity.this, permissions[0])) {
                        // Menampilkan dialog peringatan, dan bisa memilih user untuk pergi ke setting dan mengatur izin sendiri
                        new MaterialDialog.Builder(EmoneyLoginActivity.this).title("Izin ditolak").content("Register membutuhkan izin membaca keadaan ponsel, menerima SMS, dan membaca SMS. Pergi ke setting untuk mengaktifkan.").positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new LoginAppSettingsNotice(this)).onNegative(new LoginNoticeDismissListener(this)).show();
                    }
                }

                break;

        }

    }

    @Override
    public void onClick(View v) {

        // The three buttons are told apart by view id. Input validation only applies to the login
        // button.
        if (v.getId() == R.id.llMasuk) {

            // Checks run in order and stop at the first failure, each showing an InfoDialog: empty
            // phone, then phone too short, then PIN empty after trimming.
            if (!StringUtils.isNotBlank(phoneInput.getText().toString())) {
                InfoDialog infoDialog = new InfoDialog(EmoneyLoginActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nomor Handphone masih kosong");
            } else if (phoneInput.length() < 10) {
                InfoDialog infoDialog = new InfoDialog(EmoneyLoginActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nomor Handphone minimal 10 digit");
            } else if (!StringUtils.isNotBlank(pinInput.getText().toString().trim())) {
                InfoDialog infoDialog = new InfoDialog(EmoneyLoginActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN masih kosong");
            } else {
                // Runtime permission checks only exist from Android M. On older versions the
                // permissions come with installation, so login goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If any one of the three is missing, all three are requested together with
                    // code 0. Login then resumes from onRequestPermissionsResult rather than here.
                    if (ContextCompat.checkSelfPermission(EmoneyLoginActivity.this,
                            android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat
                            .checkSelfPermission(EmoneyLoginActivity.this, Manifest.permission.READ_SMS)
                            != PackageManager.PERMISSION_GRANTED || ContextCompat
                            .checkSelfPermission(EmoneyLoginActivity.this, Manifest.permission.RECEIVE_SMS)
                            != PackageManager.PERMISSION_GRANTED) {

                        // If permission has not been granted, request permissions
                        ActivityCompat.requestPermissions(EmoneyLoginActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS}, 0);

                    } else {

                        loginRequest();

                    }

                } else {

                    loginRequest();

                }
            }

        }

        else if (v.getId() == R.id.llRegister) {

            // Same pattern for registration, using request code 1, so the result is routed to
            // openRegister.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(EmoneyLoginActivity.this,
                        Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(EmoneyLoginActivity.this,
                        Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED || ContextCompat
                        .checkSelfPermission(EmoneyLoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // If permission has not been granted, request permissions
                    ActivityCompat.requestPermissions(EmoneyLoginActivity.this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_PHONE_STATE}, 1);

                } else {

                    openRegister();

                }

            } else {

                openRegister();

            }

        }

        else if (v.getId() == R.id.llForgot) {

            Intent intent = new Intent(EmoneyLoginActivity.this, EmoneyLupaPinActivity.class);
            // Started with request code 1, the same code used for registration and the
            // blocked-account screen.
            startActivityForResult(intent, 1);

        }

    }

    /**
     * Sends the login call and should only run after the permission checks pass. A
     * SecurityException raised while building the request is caught below and answered with the
     * settings dialog instead of a request.
     */
    private void loginRequest() {

        try {
            String androidId = AppUtil.getDeviceId(this);
            String phoneNumber = phoneInput.getText().toString();
            String pinNumber = pinInput.getText().toString().trim();

            SharedPreferences prefs = getSharedPreferences("firebase", MODE_PRIVATE);
            // Push token stored under "token" in the "firebase" preferences. It is an empty string
            // when none has been saved yet, and it is sent either way.
            String notifToken = prefs.getString("token", "").trim();

            // This activity is both the context and the listener, so the response arrives in
            // onTaskComplete.
            HttpTask httpTask = new HttpTask(EmoneyLoginActivity.this, EmoneyLoginActivity.this);
            // Phone, PIN and token are URL-encoded; the device id is appended as it is. The
            // trailing 0 goes to HttpTask alongside the URL.
            httpTask.execute("https://api.wallet.example/service/restauthentication/authenticateEmoney2?deviceId=" + androidId + "&phoneNumber=" + URLEncoder.encode(phoneNumber, "UTF-8") + "&pin=" + URLEncoder.encode(pinNumber, "UTF-8") + "&notifToken=" + URLEncoder.encode(notifToken, "UTF-8"), 0);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch does not occur in practice. If it
            // did, nothing would be sent and no message shown.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();

            new MaterialDialog.Builder(EmoneyLoginActivity.this).title("Izin ditolak").content("Login membutuhkan izin membaca keadaan ponsel, menerima SMS, dan membaca SMS. Pergi ke setting untuk mengaktifkan.").positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new LoginAppSettingsWarning(this)).onNegative(new LoginWarningDismissListener(this)).show();
        }

    }

    private void openRegister() {

        Intent intent = new Intent(EmoneyLoginActivity.this, EmoneyRegisterActivity.class);
        startActivityForResult(intent, 1);

    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly instead of going through the base class handling.
        finish();
    }

    @Override
    public void onTaskComplete(Object... objects) {

        // The first callback argument is taken as the response body string.
        String result = (String) objects[0];
        // The validity check is given this activity. When it fails, nothing more happens here.
        if (AppUtil.isValidResponse(result, EmoneyLoginActivity.this)) {

            try {

                // Mendapatkan data result dari returnnya respon
                JSONObject jsonObject = new JSONObject(result);

                // getInt, getBoolean and getString throw JSONException for a missing key, so every
                // field read without a has() check is required. A missing field jumps to the catch
                // block, with the fields read before it already written to UserSession.
                needLoginToken = jsonObject.getInt("needLoginToken");
                forceChangePin = jsonObject.getBoolean("forceChangePin");

                // customerId arrives as a string and is parsed into a long.
                UserSession.getInstance().setCustomerId(Long.valueOf(jsonObject.getString("customerId")));
                if (jsonObject.has("sessionId"))
                    UserSession.getInstance().setSessionId(jsonObject.getString("sessionId"));
                // The key is read exactly as "accontNumber", so the server reply must use that
                // spelling.
                UserSession.getInstance().setAccountNumber(jsonObject.getString("accontNumber"));

                String balance = jsonObject.getString("balance");
                // Every ".00" is removed, so "150000.00" is stored as "150000".
                UserSession.getInstance().setBalance(balance.replace(".00", ""));

                UserSession.getInstance().setName(jsonObject.getString("nama"));
                UserSession.getInstance().setVerifyStatus(jsonObject.getInt("verifyStatus"));

                if (jsonObject.has("nickname"))
                    UserSession.getInstance().setNickname(jsonObject.getString("nickname"));

                UserSession.getInstance().setEmail(jsonObject.getString("email"));
                UserSession.getInstance().setStatus(jsonObject.getString("status"));
                UserSession.getInstance().setBirthDate(jsonObject.getString("birthDate"));
                UserSession.getInstance().setBankFavorite(jsonObject.getString("bankFavorite"));
                UserSession.getInstance().setPoints(jsonObject.getString("poin"));
                UserSession.getInstance().setImageSlide(jsonObject.getString("imageSlide"));

                // Verified becomes true whenever the key "upgradeNotify" is present, whatever its
                // value.
                if (jsonObject.has("upgradeNotify"))
                    UserSession.getInstance().setVerified(true);
                else
                    UserSession.getInstance().setVerified(false);

                // Optional fields present in the reply overwrite the session. Absent ones are
                // reset to null, so values from an earlier login do not carry over.
                if (jsonObject.has("referralCode")) {
                    String referralCode = jsonObject.getString("referralCode");
                    UserSession.getInstance().setReferralCode(referralCode);
                }
                else
                    UserSession.getInstance().setReferralCode(null);

                // Cached images are cleared when the new picture differs from the stored one or is
                // absent, so an unchanged picture keeps its cache. The comparison must run before
                // the new value is stored.
                if (jsonObject.has("profilePicture")) {
                    if (!jsonObject.getString("profilePicture").equals(UserSession.getInstance().getProfilePicture()))
                        UserSession.getInstance().clearImages();

                    UserSession.getInstance().setProfilePicture(jsonObject.getString("profilePicture"));
                }
                else {
                    UserSession.getInstance().setProfilePicture(null);
                    UserSession.getInstance().clearImages();
                }

            }

            catch (JSONException e) {
                e.printStackTrace();
                InfoDialog infoDialog = new InfoDialog(EmoneyLoginActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Gagal terima respon dari server, coba beberapa saat lagi");
                // Returning here skips saving the login id and all navigation.
                return;
            }

            // Menyimpan nomor akun sebagai login id
            sessionPrefs.setLoginId(UserSession.getInstance().getAccountNumber());

            // Routing order: a login-token need wins first, then a forced PIN change, then a
            // status of "UR" or "RR", and otherwise the history request.
            if (needLoginToken == 0) {

                if (forceChangePin) {
                    Intent intent = new Intent(EmoneyLoginActivity.this, EmoneyUpdatePinActivity.class);
                    intent.putExtra("forceChangePin", true);
                    startActivity(intent);
                } else if (UserSession.getInstance().getStatus().equals("UR") || UserSession.getInstance().getStatus().equals("RR")) {
                    Intent intent = new Intent(EmoneyLoginActivity.this, EmoneyBlokirActivity.class);
                    intent.putExtra("phoneNumber", phoneInput.getText().toString());
                    intent.putExtra("pin", pinInput.getText().toString());
                    // CLEAR_TOP removes any activities above an existing EmoneyBlokirActivity in
                    // the task before it is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1);
                } else {
                    // Mengambil riwayat transaksi setelah login berhasil
                    try {
                        // The pattern has spaces and colons, matching the fixed start date below,
                        // so both dates are URL-encoded.
                        SimpleDateFormat formatTgl = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
                        JSONObject json = new JSONObject();
                        json.put("customerId", UserSession.getInstance().getCustomerId());
                        json.put("accountNumber", UserSession.getInstance().getAccountNumber());

                        String deviceId = AppUtil.getDeviceId(EmoneyLoginActivity.this);
                        String customerId = String.valueOf(UserSession.getInstance().getCustomerId());
                        // customerId, sessionId and deviceId are appended to the URL without
                        // encoding. The date range and JSON parameter are encoded.
                        String sessionToken = UserSession.getInstance().getSessionId();
                        // The range runs from a fixed early start date to the current moment,
                        // asking for the whole history.
                        String dateFrom = URLEncoder.encode("01 01 1999 00:00:00", "UTF-8");
                        String dateTo =URLEncoder.encode(formatTgl.format(Calendar.getInstance().getTime()), "UTF-8");
                        String jsonParam = URLEncoder.encode(json.toString(), "UTF-8");

                        // The reply to this call goes to LoginTaskCallback, not onTaskComplete, so
                        // this method is not entered again.
                        HttpTask httpTask = new HttpTask(EmoneyLoginActivity.this, new LoginTaskCallback(EmoneyLoginActivity.this));
                        httpTask.execute("https://api.wallet.example/service/restaccount/transactionHistory?customerId=" + customerId + "&sessionId=" + sessionToken + "&deviceId=" + deviceId + "&startDate=" + dateFrom + "&endDate=" + dateTo + "&json=" + jsonParam, 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            } else {

                // Any non-zero needLoginToken leads here. The customer id is passed as a string,
                // along with the raw phone and PIN texts.
                Intent intent = new Intent(EmoneyLoginActivity.this, EmoneyNeedTokenActivity.class);
                intent.putExtra("customerId", "" + UserSession.getInstance().getCustomerId());
                intent.putExtra("phoneNumber", phoneInput.getText().toString());
                intent.putExtra("pin", pinInput.getText().toString());
                startActivity(intent);

            }

        }
    }

}
