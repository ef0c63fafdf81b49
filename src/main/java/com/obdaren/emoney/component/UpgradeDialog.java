/*
 * Dialog with a code field that, on yes, sends a GET profile inquiry carrying the session's
 * device, customer, session and account identifiers. On a valid reply it starts
 * EmoneyPedePlusActivity for a result with request code 1. The title, message, code field and
 * buttons are public so callers can set or read them after show().
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public final class UpgradeDialog extends Dialog implements View.OnClickListener, TaskCompleteListener {

    public Activity activity;
    public Button yesButton;
    public Button noButton;
    public EditText codeInput;

    public TextView message, title;

    public UpgradeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_upgrade);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        title = findViewById(R.id.txt_header);
        message = findViewById(R.id.txt_isi);
        codeInput = findViewById(R.id.kodeEdit);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // initialize parameters
                Long customerId = UserSession.getInstance().getCustomerId();
                String sessionId = UserSession.getInstance().getSessionId();
                String accountNumber = UserSession.getInstance().getAccountNumber();
                String deviceId = AppUtil.getDeviceId(activity);

                StringBuilder url = new StringBuilder();
                String baseUrl = "https://api.wallet.example/service/restadministration/inquiryProfile";
                // The query is built from session values with no request body; the reply arrives
                // in onTaskComplete.
                url.append(baseUrl).append("?deviceId=").append(deviceId).append("&")
                        .append("customerId=").append(customerId).append("&")
                        .append("sessionId=").append(sessionId).append("&")
                        .append("accountNumber=").append(accountNumber);
                new HttpTask(activity, this).execute(url.toString(), 0);
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }

        // This runs for every click, so after yes the dialog closes right after the inquiry
        // starts, before any reply. onTaskComplete uses only the activity field.
        dismiss();
    }

    @Override
    public final void onTaskComplete(final Object... result) {
        String resultMessage = (String) result[0];

        if (AppUtil.isValidResponse(resultMessage, activity)) {
            Intent intent = new Intent(activity, EmoneyPedePlusActivity.class);
            // Request code 1 lets the activity's onActivityResult tell this result apart from
            // others.
            activity.startActivityForResult(intent, 1);
        }
    }
}
