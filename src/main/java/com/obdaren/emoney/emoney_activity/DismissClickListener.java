/*
 * Click handler tied to one ConfirmDialog: any click on the view it is attached to dismisses that
 * dialog, whichever view was pressed.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.obdaren.emoney.component.ConfirmDialog;

final class DismissClickListener
implements View.OnClickListener {
    final EmoneyHomeActivity activity;
    final ConfirmDialog dialog;

    DismissClickListener(EmoneyHomeActivity emoneyHomeActivity, ConfirmDialog confirmDialog) {
        this.activity = emoneyHomeActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
