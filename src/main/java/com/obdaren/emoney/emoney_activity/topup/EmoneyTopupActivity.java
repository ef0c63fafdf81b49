/*
 * Shows the top-up options and opens the store top-up flow when its single option is tapped.
 */
package com.obdaren.emoney.emoney_activity.topup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.obdaren.emoney.activity.BaseActivity;
import com.pede.emoney.R;

/**
 * Lists the ways to top up the balance. Indomaret is the only one; it opens EmoneyTopupIndomaret.
 */
public class EmoneyTopupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout indomaretButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_topup);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        indomaretButton = (LinearLayout) findViewById(R.id.llIndomaret);
        // This activity is the click listener, so onClick must tell the views apart itself.
        indomaretButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference to the bound row, so only that view starts the next screen.
        if (v == indomaretButton)
            startActivity(new Intent(this, EmoneyTopupIndomaret.class));
    }
}
