package com.obdaren.emoney.util;

import android.content.Context;

import com.squareup.a.u;
import com.squareup.picasso.x;
import com.squareup.picasso.y;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class PicassoHolder {
    private static y instance = null;

    private PicassoHolder(Context context) {
        final u client = new u();
        // Use the platform's default certificate validation.
        final TrustManager[] platformTrustManagers = null;
        final SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // A null trust manager array makes init use the platform's installed trust managers.
            sslContext.init(null, platformTrustManagers, new java.security.SecureRandom());
            client.a(sslContext.getSocketFactory());

        } catch(Exception e) {
            e.printStackTrace();
        }

        instance = new y.a_2(context)
                .a(new x(client))
                .a(new PicassoErrorLogger())
                .a();
    }

    public static y getPicasso(Context context) {
        if(instance == null) {
            // The constructor is called only to set the static instance; the created object is
            // discarded.
            new PicassoHolder(context);
        }
        return instance;
    }

}
