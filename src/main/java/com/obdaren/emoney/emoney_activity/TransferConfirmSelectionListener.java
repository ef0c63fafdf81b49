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
        // Position 0 copies the account number and 1 shares the text. Any other position does
        // nothing, but the dialog is still closed.
        if(position == 0){
            activity.copyAccountNumber();
        }else if(position == 1){
            activity.shareText();
        }
        dialog.dismiss();
    }
}
