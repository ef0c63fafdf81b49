/*
 * When the dialog it watches is cancelled, for example by the back key or a tap outside it, this
 * makes the activity's shareLayout and doneLayout visible.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.DialogInterface;
import android.view.View;

final class EmoneyMerchantCancelListener implements DialogInterface.OnCancelListener {
    final EmoneyMerchantActivity activity;

    EmoneyMerchantCancelListener(EmoneyMerchantActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.shareLayout.setVisibility(View.VISIBLE);
        activity.doneLayout.setVisibility(View.VISIBLE);
    }
}
