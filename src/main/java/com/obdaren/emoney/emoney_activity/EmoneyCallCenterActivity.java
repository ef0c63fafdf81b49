/*
 * Makes three text lines that already exist in the help layout clickable. Each line is backed by
 * its own span class, and each span is given this activity.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseActivity;
import com.pede.emoney.R;

/**
 * Help page. The phone, e-mail and web lines are whole clickable spans that dial, write an e-mail
 * or open the web site.
 */
public class EmoneyCallCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_call_center);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        setSpan((TextView) findViewById(R.id.tvTelepon), new EmoneyCallCenterPhoneSpan(this));
        setSpan((TextView) findViewById(R.id.tvEmail), new EmoneyCallCenterEmailSpan(this));
        setSpan((TextView) findViewById(R.id.tvWebsite), new EmoneyCallCenterWebSpan(this));
    }

    private void setSpan(TextView textView, ClickableSpan span) {
        SpannableString text = new SpannableString(textView.getText());
        // The span runs from index 0 to the end of the current layout text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // LinkMovementMethod routes taps to the ClickableSpan. Without it the span is drawn but
        // never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
