/*
 * Click handler that closes the confirm dialog, then puts the send-money screen into "sesama" mode
 * through its setSesamaMode method.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.obdaren.emoney.component.ConfirmDialog;

final class TransferSameBankClickListener implements View.OnClickListener {
    TransferSameBankClickListener(EmoneyKirimUangActivity activity, ConfirmDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    final EmoneyKirimUangActivity activity;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Runs after the dismiss, so the mode change happens with the dialog already closed.
        activity.setSesamaMode("sesama");
    }
}
