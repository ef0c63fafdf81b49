/*
 * Dialog for declining a pending money request with an optional note. On yes it sends a GET to the
 * reject endpoint with the session identity, the request JSON, action "R" and the note as reason.
 * On a valid reply it lowers the session's pending counter and opens the receipt screen with the
 * raw reply. Unlike the approve flow, it neither refreshes the balance nor clears notifications.
 * NoteCounterWatcher keeps the remaining-characters label in step with the notes field.
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.contact.ApprovalRequest;
import com.obdaren.emoney.emoney_activity.EmoneyMintaUangReceiptActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public final class RejectRequestDialog extends Dialog implements View.OnClickListener, TaskCompleteListener {

    private Activity activity;
    private Button yesButton;
    private Button noButton;
    private EditText notesInput;
    private ApprovalRequest request;
    private String json;
    /**
     * Package-visible so that NoteCounterWatcher can write to it; it is bound in onCreate before
     * the watcher is attached.
     */
    TextView noteCounter;

    public RejectRequestDialog(Activity activity, ApprovalRequest request, String json) {
        super(activity);
        this.activity = activity;
        this.request = request;
        this.json = json;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reject_request_money);

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        notesInput = findViewById(R.id.etNotes);
        noteCounter = findViewById(R.id.tvNoteCount);

        // The watcher is attached only after noteCounter is bound, so the first edit can already
        // update the label. Until then the label shows whatever text the layout gives it.
        notesInput.addTextChangedListener(new NoteCounterWatcher(this));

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
            String baseUrl = "https://api.wallet.example/service/rest/requestMoney/reject";
            // The JSON and the note are percent-encoded with Uri.encode, and no PIN is sent. The
            // reply comes back through onTaskComplete.
            url.append(baseUrl).append("?deviceId=").append(deviceId).append("&")
                    .append("customerId=").append(customerId).append("&")
                    .append("sessionId=").append(sessionId).append("&")
                    .append("json=").append(Uri.encode(json)).append("&")
                    .append("action=").append("R").append("&")
                    .append("reason=").append(Uri.encode(notesInput.getText().toString()));

            // do reject request money
            new HttpTask(activity, this).execute(url.toString(), 0);
        } else if (v == noButton) {
            // cancel reject money
            dismiss();
        }
    }

    @Override
    public final void onTaskComplete(final Object... result) {
        // init response data
        String resultMessage = (String) result[0];
        Log.e("Reject Request Money", resultMessage);

        // When the reply is not valid, nothing below runs: the pending count is unchanged and no
        // screen is opened.
        if (AppUtil.isValidResponse(resultMessage, activity)) {
            // open the receipt screen
            int pendingCount = UserSession.getInstance().getPendingCount();
            // Lowers the stored count by one; for example, 2 pending requests become 1.
            UserSession.getInstance().setPendingCount(--pendingCount);

            Intent intent = new Intent(activity, EmoneyMintaUangReceiptActivity.class);
            intent.putExtra("result", resultMessage);
            // The dialog is not dismissed here before the receipt screen starts.
            activity.startActivity(intent);
        }
    }
}
