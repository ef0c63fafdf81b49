/*
 * Click handler that does nothing but close the given confirm dialog; the stored activity is not
 * used by the click.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.obdaren.emoney.component.ConfirmDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(EmoneyKirimUangActivity activity, ConfirmDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Kept only as a reference; onClick reads the dialog field alone.
     */
    final EmoneyKirimUangActivity activity;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
