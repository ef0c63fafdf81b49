/*
 * Base of the app's network tasks. onPreExecute shows the dialog on the UI thread, doInBackground
 * makes the request off it, and onPostExecute closes the dialog and calls the listener, so
 * subclasses replace only doInBackground.
 */
package com.obdaren.emoney.network;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.obdaren.emoney.component.LoadingDialog;

import java.io.IOException;

/**
 * Runs HttpHelper.request(url, method) in the background while a LoadingDialog is shown, and
 * hands the reply to the listener on the UI thread. Called as execute(url, method).
 */
public class HttpTask extends AsyncTask<Object, Void, String> {

    // A failed connection is handed on as the same error reply the Volley error listeners use,
    // so every caller reports it through its usual response check.
    static final String CONNECTION_ERROR = "{\"errorCode\":\"IB-0000\", \"fullMessage\":\"Gangguan koneksi. Mohon cek koneksi internet anda.\"}";

    private final Context context;
    private final TaskCompleteListener listener;
    /**
     * Set in onPreExecute and read in onPostExecute, both on the UI thread.
     */
    private LoadingDialog loadingDialog;

    public HttpTask(Context context, TaskCompleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.messageText.setText("Mengakses Pede");
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            // params[1] is unboxed, so a null there throws NullPointerException instead of
            // reaching the catch.
            return HttpHelper.request((String) params[0], (Integer) params[1]);
        } catch (IOException e) {
            e.printStackTrace();
            return CONNECTION_ERROR;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog may already be closed, so it is dismissed only while it shows.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reply is passed as one vararg, so the listener reads it as result[0].
        listener.onTaskComplete(result);
    }
}
