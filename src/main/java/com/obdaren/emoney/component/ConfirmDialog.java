/*
 * Yes/no confirmation dialog: yes finishes the owning activity and no only closes the dialog. The
 * header and body TextViews are public and are bound in onCreate. Callers can therefore set their
 * text only after show() has created the dialog.
 */
package com.obdaren.emoney.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pede.emoney.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public Button yesButton;
    public Button noButton;
    public TextView headerText;
    public TextView bodyText;

    public ConfirmDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        headerText = findViewById(R.id.txt_header);
        bodyText = findViewById(R.id.txt_isi);
    }

    @Override
    public final void onClick(View v) {
        // Only btn_yes and btn_no are wired to this listener, so the default branch is reached
        // only if another view is given it.
        switch (v.getId()) {
            case R.id.btn_yes:
                activity.finish();
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        // This runs for every click, so the yes path both finishes the activity and closes the
        // dialog.
        dismiss();
    }
}
