/*
 * Keeps each link followed in the WebView loading inside that same WebView rather than in another
 * app.
 */
package com.obdaren.emoney.emoney_activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EmoneyBantuanWebViewClient extends WebViewClient {
    final EmoneyBantuanActivity activity;

    EmoneyBantuanWebViewClient(EmoneyBantuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true tells the WebView the navigation is handled.
        view.loadUrl(url);
        return true;
    }
}
