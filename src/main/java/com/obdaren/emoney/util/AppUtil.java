/*
 * Static helpers for the screens. getDeviceId picks a device identifier through three fallbacks,
 * the response checks turn a backend reply into yes or no and show an InfoDialog on failure, and
 * logout restarts the app at its launcher screen. All messages go through showMessage, which needs
 * an Activity.
 */
package com.obdaren.emoney.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.obdaren.emoney.component.InfoDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Device id, the checks of backend replies, and logout.
 */
public final class AppUtil {

    private static final String CONNECTION_MESSAGE = "Gangguan koneksi. Mohon cek koneksi internet anda.";

    /**
     * The phone's device id when READ_PHONE_STATE is granted and the platform still gives it out,
     * else the ANDROID_ID, else an id made once for this installation and kept in its preferences.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // The permission is checked first because TelephonyManager.getDeviceId requires it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later give the device id to system apps only.
            }
        }
        if (deviceId == null) {
            // Reached when the permission is missing, or when the telephony call returns null or
            // throws.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences("AppUtil", Context.MODE_PRIVATE);
            deviceId = prefs.getString("INSTALLATION_ID", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // commit writes synchronously, so every later call returns the same id until the
                // app's data is cleared.
                prefs.edit().putString("INSTALLATION_ID", deviceId).commit();
            }
        }
        return deviceId;
    }

    /**
     * False, with the reply's fullMessage shown, when the reply carries errorCode; true for any
     * other reply (JSON object, JSON array or plain text, which the caller parses itself). An
     * empty reply counts as a connection fault.
     */
    public static boolean isValidResponse(String response, Context context) {
        if (response == null || response.trim().length() == 0) {
            // The context is cast to Activity, so a plain Context throws ClassCastException here
            // and in the showMessage call below.
            showMessage((Activity) context, CONNECTION_MESSAGE);
            return false;
        }
        try {
            // HttpTask's CONNECTION_ERROR reply, for example, is an object with errorCode, so it
            // fails with its message shown. A "[...]" or plain-text body throws here and passes.
            JSONObject json = new JSONObject(response);
            if (json.has("errorCode")) {
                // optString gives "" when fullMessage is absent, and the dialog then shows an
                // empty body.
                showMessage((Activity) context, json.optString("fullMessage"));
                return false;
            }
        } catch (JSONException e) {
            // Not a JSON object: a list or a text the caller reads itself.
        }
        return true;
    }

    /**
     * Recipient look-up check of the transfer screen: error replies pass, because the caller
     * reads errorCode itself (IB-1009 in "sesama" mode, IB-2009 in "nomor" mode); only an empty
     * reply is reported here.
     */
    public static boolean checkResponse(String response, Activity activity, String mode) {
        if (response == null || response.trim().length() == 0) {
            showMessage(activity, CONNECTION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Transfer check: true only for a receipt (a JSON array), which the caller shows after hiding
     * the PIN form. An error reply shows its fullMessage; any other reply shows
     * "Transaksi Gagal".
     */
    public static boolean checkTransferResponse(String response, Activity activity) {
        // isValidResponse already shows a dialog for empty or error replies, so only one message
        // appears.
        if (!isValidResponse(response, activity)) {
            return false;
        }
        try {
            // Only an array passes: "{}" passes isValidResponse but fails here with "Transaksi
            // Gagal".
            new JSONArray(response);
            return true;
        } catch (JSONException e) {
            showMessage(activity, "Transaksi Gagal");
            return false;
        }
    }

    /**
     * Shows the message and returns to the start-up screen (the launcher activity, which checks
     * the device and opens login) with the task cleared. The caller ends the session first.
     */
    public static void logout(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return to a
        // screen of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showMessage(Activity activity, String message) {
        // Each call makes a new dialog, so two failures in a row stack two dialogs.
        InfoDialog dialog = new InfoDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.headerText.setText("Pesan");
        dialog.bodyText.setText(message);
    }
}
