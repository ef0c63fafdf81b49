/*
 * Dialog button handler that first dismisses the InfoDialog and then runs the activity's back
 * action, leaving the screen the way the back key would.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.obdaren.emoney.component.InfoDialog;

final class EmoneyGenerateNewPinCancelListener implements View.OnClickListener {
    final EmoneyGenerateNewPinActivity activity;
    final InfoDialog dialog;

    EmoneyGenerateNewPinCancelListener(EmoneyGenerateNewPinActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        activity.onBackPressed();
    }
}
