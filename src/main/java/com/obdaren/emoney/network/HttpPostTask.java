package com.obdaren.emoney.network;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.obdaren.emoney.component.LoadingDialog;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.IOException;

/**
 * Runs HttpHelper.requestWithEntity(url, method, entity) in the background while a LoadingDialog
 * is shown, and hands the reply to the listener on the UI thread. Called as
 * execute(url, method, entity).
 */
public class HttpPostTask extends AsyncTask<Object, Void, String> {

    private final Context context;
    private final TaskCompleteListener listener;
    private LoadingDialog loadingDialog;

    public HttpPostTask(Context context, TaskCompleteListener listener) {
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
            return HttpHelper.requestWithEntity((String) params[0], (Integer) params[1], (UrlEncodedFormEntity) params[2]);
        } catch (IOException e) {
            e.printStackTrace();
            return HttpTask.CONNECTION_ERROR;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        listener.onTaskComplete(result);
    }
}
