/*
 * WebView client that loads every link the user follows inside the same WebView instead of handing
 * it to another app.
 */
package com.obdaren.emoney.emoney_activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PrivacyPolicyWebViewClient extends WebViewClient{
    PrivacyPolicyWebViewClient(EmoneyKebijakanPrivasiActivity emoneyKebijakanPrivasiActivity){
        super();
        this.activity = emoneyKebijakanPrivasiActivity;
    }

    final EmoneyKebijakanPrivasiActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the navigation was handled by the loadUrl call above.
        return true;
    }
}
