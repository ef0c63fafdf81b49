/*
 * Loads a terms page bundled in the app's assets into a WebView and clears the toolbar title. The
 * view's page callbacks go to EulaWebViewClient, which is given this activity.
 */
package com.obdaren.emoney.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.pede.emoney.R;

/**
 * Shows the bundled terms and conditions. It is opened from registration too, so it needs no
 * session. No result is set.
 */
public class EulaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        WebView eulaView = (WebView) findViewById(R.id.wvEula);
        eulaView.setWebViewClient(new EulaWebViewClient(this));
        eulaView.loadUrl("file:///android_asset/syarat_dan_ketentuan.html");
    }
}
