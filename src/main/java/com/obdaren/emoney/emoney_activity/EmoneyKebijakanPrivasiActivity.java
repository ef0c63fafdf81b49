/*
 * Shows the bundled privacy policy HTML in a WebView with JavaScript on and its own WebViewClient.
 * Both the back key and the continue button simply finish the screen.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.pede.emoney.R;

public class EmoneyKebijakanPrivasiActivity extends BaseGlobalVarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_kebijakan_privasi);

        WebView pernyataanText = (WebView) findViewById(R.id.pernyataanText);

        pernyataanText.getSettings().setJavaScriptEnabled(true);
        pernyataanText.setWebViewClient(new PrivacyPolicyWebViewClient(this));
        pernyataanText.loadUrl("file:///android_asset/kebijakan_privasi.html");

        Button nextButton = (Button) findViewById(R.id.btnlanjut);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnlanjut)
        {
            finish();
        }
    }

}
