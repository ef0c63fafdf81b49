/*
 * When the dialog is cancelled, for example by back or a tap outside, the share and back-to-home
 * layouts on the confirmation screen become visible. A plain dismiss does not run this.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.DialogInterface;
import android.view.View;

final class TransferConfirmCancelListener implements DialogInterface.OnCancelListener {
    TransferConfirmCancelListener(EmoneyKirimUangConfirmActivity activity){
        this.activity = activity;
    }
    final EmoneyKirimUangConfirmActivity activity;
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.shareLayout.setVisibility(View.VISIBLE);
        activity.backHomeLayout.setVisibility(View.VISIBLE);
    }
}
