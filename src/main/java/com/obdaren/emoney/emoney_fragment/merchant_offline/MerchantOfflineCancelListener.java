/*
 * Undoes the hiding that MerchantOfflineStep1Fragment performs before it shows its share dialog.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import android.content.DialogInterface;
import android.view.View;

final class MerchantOfflineCancelListener implements DialogInterface.OnCancelListener {

    final MerchantOfflineStep1Fragment fragment;

    MerchantOfflineCancelListener(MerchantOfflineStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface startTransactionDialog) {
        // Without this, cancelling the dialog would leave the share and done buttons hidden.
        this.fragment.shareLayout.setVisibility(View.VISIBLE);
        this.fragment.doneLayout.setVisibility(View.VISIBLE);
    }
}
