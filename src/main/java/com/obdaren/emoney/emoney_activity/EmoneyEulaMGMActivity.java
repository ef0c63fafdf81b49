/*
 * Reads the terms text already in the layout, replaces two placeholders with values from the
 * intent extras, and shows the result.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;

/**
 * Terms of the invite-a-friend offer. "?nametag" in the layout text becomes "@" plus the "nametag"
 * extra and "?saldo" becomes "Rp. " plus the "saldo" extra, which is null when the invite screen
 * could not load the amount.
 */
public class EmoneyEulaMGMActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_eula_mgm);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        String saldo = getIntent().getStringExtra("saldo");
        TextView termsText = (TextView) findViewById(R.id.tvSyaratKetentuan);
        // Each replace swaps every occurrence. A missing nametag extra prints as "@null" under
        // string concatenation. A present saldo must parse as a BigDecimal, such as "50000",
        // before formatAmount runs.
        termsText.setText(termsText.getText().toString()
                .replace("?nametag", "@" + getIntent().getStringExtra("nametag"))
                .replace("?saldo", saldo == null ? "" : "Rp. " + NumberFormatter.formatAmount(new BigDecimal(saldo))));
    }
}
