/*
 * Runs at launch and creates the app's folders under external storage. If any of ten permissions
 * is missing it asks for them; otherwise it starts a background task that picks the first screen.
 * That task sends a rooted device to InfoRootDetectionActivity and any other device to
 * EmoneyLoginActivity after querying the app-version endpoint. The permission callback starts the
 * same task, so the flow continues whether or not a request was made, and this activity finishes
 * after handing over.
 */
package com.obdaren.emoney.emoney_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.activity.InfoRootDetectionActivity;
import com.obdaren.emoney.network.HttpHelper;
import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;
import com.scottyab.rootbeer.RootBeer;

import java.io.File;

import org.json.JSONObject;

public class EmoneyStartUpActivity extends BaseActivity {

    private OtpPreferences utils;
    private RootBeer rootChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        rootChecker = new RootBeer(this);
        utils = new OtpPreferences(this);

        // Made up front; the split-bill receipt screen writes its screenshots into the first of
        // these folders.
        File imageScreenshots = new File(Environment
                .getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
        File pdfSaved = new File(Environment
                .getExternalStorageDirectory() + "/Pede/Pdf/");
        File captured = new File(Environment
                .getExternalStorageDirectory() + "/Pede/Captured/");

        if (!imageScreenshots.exists()) {
            imageScreenshots.mkdirs();
        }

        if (!pdfSaved.exists()) {
            pdfSaved.mkdirs();
        }

        if (!captured.exists()) {
            captured.mkdirs();
        }

        String[] perms = {
                Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.ACCESS_NETWORK_STATE
                , Manifest.permission.INTERNET
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_CONTACTS
                , Manifest.permission.WRITE_CONTACTS
                , Manifest.permission.RECEIVE_SMS
                , Manifest.permission.READ_SMS
                , Manifest.permission.CAMERA
        };

        if (!hasPermissions(perms)) {
            // Request code 0 is the one onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, perms, 0);

        } else {
            // The (Object) null cast passes one null argument rather than a null array, and the
            // task does not read its parameters.
            new EmoneyStartUpActivity.LaunchRouteTask().execute((Object) null);
        }

    }

    // Checks the first ten given permissions
    public final boolean hasPermissions(String... perms) {
        // Below Android 6.0, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < 10; i++) {
                if (ContextCompat.checkSelfPermission(this, perms[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The task starts whatever the grant results are, so denied permissions do not stop the
        // launch.
        switch(requestCode) {
            case 0:
                new EmoneyStartUpActivity.LaunchRouteTask().execute((Object) null);
            default:
        }
    }

    // Decides in the background which screen to open after start-up
    private final class LaunchRouteTask extends AsyncTask {
        private LaunchRouteTask() {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return this.buildLaunchIntent();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Runs on the main thread. finish removes this screen, so back from the next one does
            // not return here.
            Intent intent = (Intent)result;
            EmoneyStartUpActivity.this.startActivity(intent);
            EmoneyStartUpActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            EmoneyStartUpActivity.this.finish();
        }

        protected final Intent buildLaunchIntent() {
            // The root check comes first, so a rooted device never reaches the network request.
            if (EmoneyStartUpActivity.this.rootChecker.isRooted()) {
                return new Intent(EmoneyStartUpActivity.this, InfoRootDetectionActivity.class);
            } else {
                Intent intent;
                // Any failure here, including network, JSON or a missing "mandatory" key, falls to
                // the catch. That still leads to login unless isRooted() is true.
                try {
                    StringBuilder url = new StringBuilder();
                    // deviceType is a fixed "11", and versionId is the installed versionCode read
                    // from the package manager.
                    url.append("https://api.wallet.example/emoney/restsynch/")
                            .append("appVersion")
                            .append("?deviceType=").append("11")
                            .append("&versionId=").append(EmoneyStartUpActivity.this.getPackageManager()
                                    .getPackageInfo(EmoneyStartUpActivity.this.getPackageName(),0).versionCode);
                    String response = HttpHelper.request(url.toString(), 0);
                    JSONObject json = new JSONObject(response);
                    int mandatory = json.getInt("mandatory");

                    intent = new Intent(EmoneyStartUpActivity.this,EmoneyLoginActivity.class);
                } catch (Exception ex) {
                    // The root check is repeated before falling back to login.
                    if (EmoneyStartUpActivity.this.rootChecker.isRooted()) {
                        intent = new Intent(EmoneyStartUpActivity.this, InfoRootDetectionActivity.class);
                    } else {
                        intent = new Intent(EmoneyStartUpActivity.this, EmoneyLoginActivity.class);
                    }
                }

                return intent;
            }
        }
    }
}
