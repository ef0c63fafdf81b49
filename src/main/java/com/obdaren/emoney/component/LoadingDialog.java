/*
 * A Dialog without a title bar that inflates dialog_loading and exposes its text view as
 * messageText.
 */
package com.obdaren.emoney.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pede.emoney.R;

/**
 * Progress dialog shown while a request runs. messageText is set in onCreate, so callers set
 * its text after show().
 */
public final class LoadingDialog extends Dialog {

    public TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        messageText = findViewById(R.id.txt_loading);
    }
}
