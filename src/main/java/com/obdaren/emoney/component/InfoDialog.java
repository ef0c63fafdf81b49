/*
 * Single-button information dialog whose OK button closes it. The header and body TextViews are
 * public so callers can fill them after show() has run onCreate.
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

public final class InfoDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public Button okButton;

    public TextView headerText;
    public TextView bodyText;

    public InfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog2);
        okButton = findViewById(R.id.btn_yes);
        okButton.setOnClickListener(this);
        headerText = findViewById(R.id.txt_header);
        bodyText = findViewById(R.id.txt_isi);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                dismiss();
                break;
            default:
                break;
        }
        // Every click ends here, so any view routed to this listener closes the dialog, not only
        // btn_yes.
        dismiss();
    }
}
