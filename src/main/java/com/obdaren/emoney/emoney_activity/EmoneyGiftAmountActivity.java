/*
 * Asks for a whole gift amount. A valid amount is returned to the calling activity as the int
 * extra "amount" with RESULT_OK; otherwise an invalid-amount dialog appears and the screen stays
 * open.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.pede.emoney.R;

public class EmoneyGiftAmountActivity extends BaseGlobalVarActivity implements View.OnClickListener{

    private LinearLayout confirmLayout;
    private EditText amountEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_gift_amount);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the toolbar title.
        setTitle("");

        confirmLayout = (LinearLayout) findViewById(R.id.llLanjutkan);
        amountEditText = (EditText) findViewById(R.id.etAmount);

        confirmLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view == confirmLayout) {
            // Only whole amounts from 1 up to the int limit (2147483647) go on.
            int amount = 0;
            try {
                // parseInt accepts a leading sign. "150" passes, "-50" parses to -50 and fails the
                // check below, and "150.5" throws and stays 0.
                amount = Integer.parseInt(amountEditText.getText().toString());
            } catch (NumberFormatException e) {
                // empty or past the int limit: stays 0 and is rejected below
            }
            if(amount <= 0) {
                final InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("Nominal tidak valid!");
                // The dialog cannot be dismissed by tapping outside it.
                dialog.setCanceledOnTouchOutside(false);
            } else {
                Intent intent = new Intent();
                // Stored as an int, so the caller has to read it with getIntExtra.
                intent.putExtra("amount", amount);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow goes through onBackPressed, and super.onOptionsItemSelected is still
        // called afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
