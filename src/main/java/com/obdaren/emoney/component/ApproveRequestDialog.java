/*
 * Shows a PIN prompt for approving a pending money request. On yes it sends a GET to the approval
 * endpoint, with the session identity, PIN and request JSON in the query string. On a valid reply
 * it clears notifications, lowers the session's pending counter and refreshes the balance with a
 * Volley POST. That refresh is wired through SummaryRequest, SummaryResponseListener and
 * RefreshErrorListener, which all read this dialog's activity field; the success listener opens
 * the receipt screen with the original approval reply. The buttons and PIN field are bound in
 * onCreate, so the dialog must be shown before any click can arrive.
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.contact.ApprovalRequest;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public final class ApproveRequestDialog extends Dialog implements View.OnClickListener, TaskCompleteListener {

    /**
     * Package-visible so that SummaryRequest can derive the device id from it and
     * SummaryResponseListener can start the receipt activity from it.
     */
    Activity activity;
    private Button yesButton;
    private Button noButton;
    private EditText pinInput;
    private ApprovalRequest request;
    private String json;

    public ApproveRequestDialog(Activity activity, ApprovalRequest request, String json) {
        super(activity);
        this.activity = activity;
        this.request = request;
        this.json = json;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android rejects
        // the request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_approve_request_money);

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        pinInput = findViewById(R.id.etPin);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == yesButton) {
            // confirm request money

            // initialize parameters
            Long customerId = UserSession.getInstance().getCustomerId();
            String sessionId = UserSession.getInstance().getSessionId();
            String deviceId = AppUtil.getDeviceId(activity);

            StringBuilder url = new StringBuilder();
            String baseUrl = "https://api.wallet.example/service/rest/requestMoney/approval";
            // The PIN and the JSON are percent-encoded with Uri.encode, while device id, customer
            // id and session id are appended as they are. Action "A" marks an approval, as opposed
            // to the reject dialog's "R", and reason is sent empty. The reply comes back through
            // onTaskComplete on this dialog.
            url.append(baseUrl).append("?deviceId=").append(deviceId).append("&")
                    .append("customerId=").append(customerId).append("&")
                    .append("sessionId=").append(sessionId).append("&")
                    .append("pin=").append(Uri.encode(pinInput.getText().toString())).append("&")
                    .append("json=").append(Uri.encode(json)).append("&")
                    .append("action=").append("A").append("&")
                    .append("reason=");

            // do approve request money
            new HttpTask(activity, this).execute(url.toString(), 0);
        } else if (v == noButton) {
            // cancel request money
            dismiss();
        }
    }

    @Override
    public final void onTaskComplete(final Object... result) {
        // init response data
        String resultMessage = (String) result[0];
        Log.e("Approve Request Money", resultMessage);

        // The reply's validity is judged by AppUtil with the activity as context. When it is not
        // valid this method returns at once, so notifications, the pending count and the balance
        // are left untouched.
        if (!AppUtil.isValidResponse(resultMessage, activity)) {
            return;
        }

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only the one tied to this request.
        nm.cancelAll();

        int pendingCount = UserSession.getInstance().getPendingCount();
        // The pre-decrement stores one less than the current value; for example, 3 pending
        // requests become 2.
        UserSession.getInstance().setPendingCount(--pendingCount);

        final LoadingDialog progressDialog = new LoadingDialog(activity);
        // The transparent window background means only the loading layout's own content is
        // visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.messageText.setText("Mengakses Pede");

        String refreshBalanceUrl = "https://api.wallet.example/service/rest/account/emoneySummaryPost";
        // A new Volley queue is created for this single request, and its POST parameters come from
        // SummaryRequest.getParams. Success goes to SummaryResponseListener, which keeps
        // resultMessage for the receipt screen; failure goes to RefreshErrorListener. Both
        // listeners dismiss progressDialog.
        Volley.newRequestQueue(this.activity).add(new SummaryRequest(this, refreshBalanceUrl, new SummaryResponseListener(this, progressDialog, resultMessage), new RefreshErrorListener(this, progressDialog)));
    }
}
