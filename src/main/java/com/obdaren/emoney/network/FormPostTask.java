/*
 * Uploads a form, files included, through Apache HttpClient from an AsyncTask. HttpTask supplies
 * the loading dialog and the hand-over to the listener, so this class only builds the client and
 * the multipart body in doInBackground. Each run builds its own client with its own connection
 * manager, so no state is shared between uploads.
 */
package com.obdaren.emoney.network;

import android.content.Context;

import org.apache.http.Consts;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Posts the given map as multipart/form-data (File values as file parts, null values left out)
 * while a LoadingDialog is shown. Called as execute(url); the listener gets the reply, or null
 * when the request fails.
 */
public class FormPostTask extends HttpTask {

    private final Map<String, Object> parameters;

    public FormPostTask(Context context, TaskCompleteListener listener, Map<String, Object> parameters) {
        super(context, listener);
        this.parameters = parameters;
    }

    @Override
    protected String doInBackground(Object... urls) {
        final HttpParams httpParams = new BasicHttpParams();

        // Both limits are 180000 ms, three minutes: one for the connect and one for every wait for
        // data on the socket.
        HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
        HttpConnectionParams.setSoTimeout(httpParams, 180000);

        // The platform's TLS, as HttpHelper.requestWithEntity uses it
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(new BasicHttpParams(), schemeRegistry), httpParams);

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType textType = ContentType.create("text/plain", Consts.UTF_8);
        // Parts follow the map's iteration order. For example {photo: File, name: "A", note: null}
        // gives a file part "photo", a UTF-8 text part "name" and nothing for "note".
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                builder.addBinaryBody(entry.getKey(), (File) value);
            } else if (value != null) {
                // String.valueOf turns numbers and other objects into their toString text.
                builder.addTextBody(entry.getKey(), String.valueOf(value), textType);
            }
        }

        // Only urls[0] is read, and it must be a String or the cast throws.
        HttpPost httpPost = new HttpPost((String) urls[0]);
        httpPost.setEntity(builder.build());

        //Set header
        httpPost.setHeader("Accept-Language", "ind");
        httpPost.setHeader("Institution-Code", "PEDE");

        try {
            // BasicResponseHandler returns the body only for a status below 300. A higher status
            // throws HttpResponseException, which is an IOException, so an error page also ends as
            // null.
            return httpClient.execute(httpPost, new BasicResponseHandler());
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike HttpTask, which passes on CONNECTION_ERROR, this hands the listener null, and
            // AppUtil.isValidResponse reports null as a connection fault.
            return null;
        }
    }

}
