/*
 * Shows a promo web page inside the app under an empty toolbar title.
 */
package com.obdaren.emoney.emoney_activity.promo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdaren.emoney.activity.BaseActivity;
import com.pede.emoney.R;

/**
 * Opens the link of a tapped home ad (extra "content") in a WebView; links on that page stay in
 * the same view.
 */
public class EmoneyPromoInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_promo_info);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        WebView promoView = (WebView) findViewById(R.id.wvPromo);
        // A WebView without a client hands navigations to another app; the default client keeps
        // them in this view.
        promoView.setWebViewClient(new WebViewClient());
        // The URL comes only from the launching intent.
        promoView.loadUrl(getIntent().getStringExtra("content"));
    }
}
