/*
 * Shows the help FAQ. onCreate reads the bundled FAQ.html asset, puts the user's account number
 * into a placeholder and loads the page into a JavaScript-enabled WebView whose navigation goes
 * through EmoneyBantuanWebViewClient.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.pede.emoney.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmoneyBantuanActivity extends BaseGlobalVarActivity
{
    private WebView webView;
    private BufferedReader faqReader;
    private StringBuilder faqContent = new StringBuilder();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_bantuan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");

        webView = (WebView) findViewById(R.id.wvFaq);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new EmoneyBantuanWebViewClient(this));

        try
        {
            faqReader = new BufferedReader(new InputStreamReader(getAssets().open("FAQ.html"), "UTF-8"));

            String faqLine;
            
            // readLine drops line terminators, so the lines are joined directly with no newline
            // between them.
            while ((faqLine = faqReader.readLine()) != null)
            {
                faqContent.append(faqLine);
            }
            faqReader.close();

            // Every occurrence of the placeholder is replaced by the fixed prefix "88055" followed
            // by the inherited user token before the page is loaded as UTF-8 HTML.
            webView.loadData(faqContent.toString().replace("xxxxxxxxxxxxxx", "88055" + userToken), "text/html", "UTF-8");
        }
        
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
