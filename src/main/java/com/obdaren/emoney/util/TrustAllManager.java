/*
 * X509TrustManager whose client and server checks return without throwing for any certificate
 * chain and whose accepted-issuer list is an empty array; only classes in this package can
 * construct it.
 */
package com.obdaren.emoney.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    TrustAllManager() {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String string) {
        // Do nothing.
    }

    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String string) {
        // Do nothing.
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

}
