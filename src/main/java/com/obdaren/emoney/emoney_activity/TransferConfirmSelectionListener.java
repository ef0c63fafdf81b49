package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class TransferConfirmSelectionListener implements MaterialDialog.ListCallback {
    TransferConfirmSelectionListener(EmoneyKirimUangConfirmActivity activity){
        this.activity = activity;
    }
    final EmoneyKirimUangConfirmActivity activity;
    @Override
    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
        // Position 0 shares a screenshot and 1 shares a PDF. Any other position does
        // nothing, but the dialog is still closed.
        if(position == 0){
            activity.shareScreenshot();
        }else if(position == 1){
            activity.sharePdf();
        }
        dialog.dismiss();
    }
}
