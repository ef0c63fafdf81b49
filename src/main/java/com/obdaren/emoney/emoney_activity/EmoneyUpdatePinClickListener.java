/*
 * Dialog button handler for the PIN update. It dismisses the dialog, and then either opens the
 * home screen in a new task or goes back, depending on the launching intent.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.component.InfoDialog;

final class EmoneyUpdatePinClickListener implements View.OnClickListener {
    final EmoneyUpdatePinActivity activity;
    final InfoDialog dialog;

    EmoneyUpdatePinClickListener(EmoneyUpdatePinActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // Only the presence of the forceChangePin extra matters here, not its value.
        if (activity.getIntent().hasExtra("forceChangePin")) {
            Intent confirmIntent = new Intent(activity, EmoneyHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the current task first, so home becomes its
            // root and back cannot return to this screen.
            confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(confirmIntent);
        } else {
            activity.onBackPressed();
        }
    }
}
