/*
 * Material dialog button callback holding the payment menu activity; whatever action triggered it,
 * it dismisses the dialog that raised the callback.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class PaymentMenuDismissListener
implements MaterialDialog.SingleButtonCallback {
    final PaymentMenuActivity activity;

    PaymentMenuDismissListener(PaymentMenuActivity paymentMenuActivity) {
        this.activity = paymentMenuActivity;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
        materialDialog.dismiss();
    }
}
