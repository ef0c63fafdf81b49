/*
 * Shows the success screen after a point redemption and sends the user home from both its button
 * and the back key.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.pede.emoney.R;

public class EmoneySuccessRedeemPointActivity extends BaseGlobalVarActivity implements View.OnClickListener {

    private LinearLayout backHomeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emoney_success_redeem_point);

        backHomeLayout = (LinearLayout) findViewById(R.id.llKembaliKeHome);

        backHomeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backHomeLayout) {
            Intent intent = new Intent(this,EmoneyHomeActivity.class);
            // NEW_TASK with CLEAR_TASK drops this screen and everything under it, so home becomes
            // the only screen in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * super is not called, so back never returns to earlier screens; it opens home with the same
     * flags as the button.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this,EmoneyHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
