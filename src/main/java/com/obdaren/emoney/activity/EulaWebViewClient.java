/*
 * Keeps every link followed in the EULA WebView inside that same WebView: it loads the URL itself
 * and returns true, so no external app handles it.
 */
package com.obdaren.emoney.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EulaWebViewClient
extends WebViewClient {

    final EulaActivity activity;

    EulaWebViewClient(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String link) {
        webView.loadUrl(link);
        return true;
    }
}
