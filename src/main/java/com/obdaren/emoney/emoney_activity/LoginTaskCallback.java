/*
 * Callback that finishes the login flow once its task returns. It counts the entries of type "M0"
 * in the reply, saves that count as the session's pending count, clears the PIN field and opens
 * the home screen. A reply containing "errorCode" saves a count of zero and still opens home. A
 * reply that cannot be parsed as a JSON array of such entries shows an info dialog instead, and
 * then the PIN is not cleared and home is not opened.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;

final class LoginTaskCallback implements TaskCompleteListener{

    LoginTaskCallback(EmoneyLoginActivity loginActivity){
        this.activity = loginActivity;
    }
    final EmoneyLoginActivity activity;

    @Override
    public void onTaskComplete(Object... result) {
        String response = (String) result[0];
        try {
            int pendingCount = 0;
            // This is a plain substring test, so "errorCode" appearing anywhere in the reply, even
            // inside a value, takes the zero branch.
            if (!response.contains("errorCode")) {
                JSONArray responseArray = new JSONArray(response);
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject responseObject = responseArray.getJSONObject(i);
                    String transactionType = responseObject.getString("transactionType");
                    // Example: entries typed M0, M1, M0 give a pending count of 2. An entry
                    // without transactionType makes getString throw, so no count is saved and the
                    // dialog below is shown.
                    if (transactionType.equals("M0")) {
                        pendingCount++;
                    }
                }
                UserSession.getInstance().setPendingCount(pendingCount);
            } else {
                UserSession.getInstance().setPendingCount(0);
            }
            // Cleared before leaving, so the field is empty if the user comes back to the login
            // screen.
            activity.pinInput.setText("");
            Intent emoneyHome = new Intent(activity, EmoneyHomeActivity.class);
            //menghapus activity sebelum jika sudah pernah
            emoneyHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(emoneyHome, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            InfoDialog infoDialog = new InfoDialog(activity);
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialog.show();
            // Set after show so that a tap outside the dialog does not close the message.
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.headerText.setText("Pesan");
            infoDialog.bodyText.setText("Gagal terima respon dari server, coba beberapa saat lagi");
        }
    }
}
