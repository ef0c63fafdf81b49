/*
 * Handles the HttpTask result on the token screen. An error reply resets the pending count to
 * zero. Otherwise each M0 transaction in the returned JSON array adds one to the pending count in
 * UserSession. In both cases the home screen is opened after that.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;

import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.network.TaskCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EmoneyNeedTokenTaskListener implements TaskCompleteListener {
    final EmoneyNeedTokenActivity activity;

    EmoneyNeedTokenTaskListener(EmoneyNeedTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskComplete(Object... results) {
        // The first result is taken as the response body, and the other results are ignored.
        String result = (String) results[0];

        try {
            // A plain substring check decides the case: any body that contains errorCode counts as
            // an error.
            if (!result.contains("errorCode")) {
                JSONArray jsonArray = new JSONArray(result);

                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(a);
                    if (jsonObject.getString("transactionType").equals("M0")) {
                        // Counting starts from the value already in the session and is not reset
                        // first. For example, a stored count of 2 plus three M0 entries gives 5.
                        int i = UserSession.getInstance().getPendingCount();
                        UserSession.getInstance().setPendingCount(i + 1);
                    }
                }
            } else {
                UserSession.getInstance().setPendingCount(0);
            }

            // CLEAR_TOP removes the activities above an existing home screen, and request code 1
            // is used for the result.
            Intent homeActivity = new Intent(activity, EmoneyHomeActivity.class);
            homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(homeActivity, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
