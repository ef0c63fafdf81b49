/*
 * Single-button reminder dialog whose yes button notifies a ReminderListener. It does not dismiss
 * itself, and its onTaskComplete is empty, so closing the dialog is up to the listener.
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obdaren.emoney.network.TaskCompleteListener;
import com.pede.emoney.R;

public final class ReminderDialog extends Dialog implements View.OnClickListener, TaskCompleteListener {

    private Activity activity;
    private ReminderListener listener;
    private Button yesButton;

    public ReminderDialog(Context context, ReminderListener callback) {
        super(context);
        // The context is cast to Activity, so building this dialog from any other kind of Context
        // throws ClassCastException here.
        activity = (Activity) context;
        listener = callback;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);

        yesButton = findViewById(R.id.btn_yes);

        yesButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == yesButton) {
            // With a null callback, the button does nothing.
            if (listener != null)
                listener.onConfirm();
        }
    }

    @Override
    public final void onTaskComplete(final Object... result) {

    }

    public interface ReminderListener {
        void onConfirm();
    }
}
