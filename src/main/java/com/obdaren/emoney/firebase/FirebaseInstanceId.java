/*
 * Reacts to a new notification token by storing it in three places: a text file on external
 * storage, the private preferences the registration fragment reads when posting a new account,
 * and, if a customer is logged in, the server. The file is written first. Its failures are only
 * printed, so the preference save and the upload still run.
 */
package com.obdaren.emoney.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FirebaseInstanceId extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        Log.e("Token", "Token refreshed");

        File path = new File(Environment.getExternalStorageDirectory() + "/Pede/Token/");
        if(!path.exists())
            path.mkdirs();
        final File f = new File(path, "token.txt");

        if(f.exists())
        {
            f.delete();
        }

        try
        {
            final FileOutputStream fout = new FileOutputStream(f);
            fout.write(token.getBytes());
            fout.flush();
            fout.close();
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }

        SharedPreferences prefs = getSharedPreferences("firebase", Context.MODE_PRIVATE);
        prefs.edit().putString("token", token).apply();

        // With no customer id in the session there is nothing to pair the token with, so only the
        // local copies are kept.
        if(UserSession.getInstance().getCustomerId() != null)
        {
            String deviceId = AppUtil.getDeviceId(this);

            RequestQueue requestQueue = Volley.newRequestQueue(FirebaseInstanceId.this);

            String urlPost = "https://api.wallet.example/wallet/rest/administration/updateNotifTokenPost";
            TokenUpdateRequest updateTokenRequest = new TokenUpdateRequest(this, urlPost, new TokenUpdateSuccessListener(this), new TokenUpdateErrorListener(this), deviceId, token);
            // Thirty-second timeout, no retries and no backoff: a failed upload is logged once by
            // the error listener and not attempted again.
            updateTokenRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));

            requestQueue.add(updateTokenRequest);
        }

        super.onTokenRefresh();
    }
}
