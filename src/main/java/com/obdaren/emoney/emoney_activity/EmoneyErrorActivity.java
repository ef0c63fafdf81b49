/*
 * Shows a plain error screen whose only dynamic content is the "error" string taken from the
 * launching intent's extras.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseActivity;
import com.pede.emoney.R;

public class EmoneyErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_error);

        TextView errorText = (TextView) findViewById(R.id.error_text);
        errorText.setText(getIntent().getExtras().getString("error"));
    }
}
