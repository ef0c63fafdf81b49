/*
 * Follows the same flow as HttpTask but sends a request body: only doInBackground is replaced, so
 * the dialog and the listener call come from HttpTask.
 */
package com.obdaren.emoney.network;

import android.content.Context;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.IOException;

/**
 * Runs HttpHelper.requestWithEntity(url, method, entity) in the background while a LoadingDialog
 * is shown, and hands the reply to the listener on the UI thread. Called as
 * execute(url, method, entity).
 */
public class HttpPostTask extends HttpTask {

    public HttpPostTask(Context context, TaskCompleteListener listener) {
        super(context, listener);
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            // params[1] is unboxed, so a null method throws NullPointerException, and params[2]
            // must be a UrlEncodedFormEntity or the cast fails.
            return HttpHelper.requestWithEntity((String) params[0], (Integer) params[1], (UrlEncodedFormEntity) params[2]);
        } catch (IOException e) {
            e.printStackTrace();
            return HttpTask.CONNECTION_ERROR;
        }
    }
}
