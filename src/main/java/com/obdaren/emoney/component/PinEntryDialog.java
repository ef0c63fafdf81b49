/*
 * PIN prompt that reuses the approve-money layout but makes no network call of its own. Yes passes
 * the typed PIN to the PinEntryListener, and no calls its onCancel. Neither button dismisses the
 * dialog, so closing it is up to the listener.
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pede.emoney.R;

public final class PinEntryDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private PinEntryListener listener;
    private Button yesButton;
    private Button noButton;
    private EditText pinInput;

    public PinEntryDialog(Activity activity, PinEntryListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is the same layout as ApproveRequestDialog, so it must contain btn_yes, btn_no and
        // etPin for the lookups below.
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
            // confirm pin

            if (listener != null) {
                // The PIN is passed exactly as typed, possibly empty; it is not checked for length
                // or digits here.
                listener.onConfirm(pinInput.getText().toString());
            }
        } else if (v == noButton) {
            // cancel confirm pin
            if (listener != null) {
                // With a null listener both buttons do nothing, and the dialog stays open.
                listener.onCancel();
            }
        }
    }

    public interface PinEntryListener {
        void onConfirm(String pinNumber);

        void onCancel();
    }
}
