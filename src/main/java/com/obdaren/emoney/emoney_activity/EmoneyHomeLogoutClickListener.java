/*
 * Confirm-dialog button that logs the user out. It marks the activity's pending action, closes the
 * dialog and starts an HttpTask to the logout endpoint with the customer, session and device IDs.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.View;

import com.obdaren.emoney.component.ConfirmDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.util.AppUtil;

final class EmoneyHomeLogoutClickListener implements View.OnClickListener {
    final EmoneyHomeActivity activity;
    final ConfirmDialog dialog;

    EmoneyHomeLogoutClickListener(EmoneyHomeActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // The flag is set before the task starts, so it is already in place by the time any result
        // comes back to the activity.
        activity.pendingAction = "L";

        dialog.dismiss();

        String deviceId = AppUtil.getDeviceId(activity);
        String customerId = String.valueOf(activity.customerId);
        String sessionId = activity.sessionId;

        HttpTask keluarTask = new HttpTask(activity, activity);
        // The three IDs go into the logout URL as query parameters, in the order customerId,
        // sessionId, deviceId.
        keluarTask.execute("https://api.wallet.example/wallet/rest/authentication/logoutEmoney?" +
                "customerId=" + customerId +
                "&sessionId=" + sessionId +
                "&deviceId=" + deviceId, 0);
    }
}
