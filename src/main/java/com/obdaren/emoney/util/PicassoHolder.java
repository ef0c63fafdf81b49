/*
 * Lazily builds one shared Picasso that downloads through an OkHttpClient with a TLS socket
 * factory and logs load failures with PicassoErrorLogger. Only the context from the first
 * getPicasso call is used.
 */
package com.obdaren.emoney.util;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class PicassoHolder {
    private static Picasso instance = null;

    /**
     * The constructor stores the built Picasso in the static field itself, which is why getPicasso
     * can discard the holder it creates.
     */
    private PicassoHolder(Context context) {
        final OkHttpClient client = new OkHttpClient();
        // Use the platform's default certificate validation.
        final TrustManager[] platformTrustManagers = null;
        final SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, platformTrustManagers, new java.security.SecureRandom());
            client.setSslSocketFactory(sslContext.getSocketFactory());

        } catch(Exception e) {
            // If the TLS setup throws, the trace is printed and the client keeps its own socket
            // factory; Picasso is still built.
            e.printStackTrace();
        }

        instance = new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(client))
                .listener(new PicassoErrorLogger())
                .build();
    }

    public static Picasso getPicasso(Context context) {
        if(instance == null) {
            new PicassoHolder(context);
        }
        return instance;
    }

}
