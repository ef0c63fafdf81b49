/*
 * Replaces HttpsURLConnection's default socket factory with one from an "SSL" SSLContext, where
 * null trust managers select the installed defaults; any failure is ignored and the previous
 * factory stays in place.
 */
package com.obdaren.emoney.util;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class TrustAllSsl {

    /**
     * Pasang SSL socket factory default dengan trust manager default platform.
     */
    public static void install() {
        try {
            TrustManager[] platformTrustManagers = null;
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, platformTrustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch(Exception e) {
            // Do nothing.
        }
    }

}
