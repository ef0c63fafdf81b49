/*
 * Handles the input screen's submit tap by checking the payment code and posting a train payment
 * inquiry. The JSON payload holds the session account number behind a fixed prefix and pipe, plus
 * the typed code as customerReference. It is sent as the json form field alongside the customer,
 * device and session ids. HttpPostTask reports the response to the activity's onTaskComplete,
 * which opens the confirm screen.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class PaymentKeretaApiInputSubmitListener extends DebouncingOnClickListener {
    final PaymentKeretaApiInputActivity$$ViewBinder viewBinder;
    final PaymentKeretaApiInputActivity activity;

    PaymentKeretaApiInputSubmitListener(PaymentKeretaApiInputActivity$$ViewBinder viewBinder, PaymentKeretaApiInputActivity activity) {
        this.viewBinder = viewBinder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        PaymentKeretaApiInputActivity target = this.activity;
        // Only the submit button is bound to this listener, so the switch has a single case.
        switch (view.getId()) {
            case R.id.submit_button:
                // An empty code shows an info dialog and sends nothing; any other text, including
                // spaces, is sent.
                if (target.codeEdit.getText().toString().equals("")) {
                    final InfoDialog infoDialog = new InfoDialog(target);
                    // A transparent window background leaves only the dialog's own content
                    // visible.
                    infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    infoDialog.show();
                    infoDialog.headerText.setText(target.getString(R.string.label_pesan));
                    infoDialog.bodyText.setText(target.getString(R.string.message_kode_bayar_kosong));
                } else {
                    try {
                        JSONObject requestJson = new JSONObject();
                        // With an account number of 12345, the value becomes the fixed prefix
                        // followed by |12345.
                        requestJson.put("accountNumber", "PEDE|"+ UserSession.getInstance().getAccountNumber());
                        requestJson.put("customerReference", target.codeEdit.getText().toString());

                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                        params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(target)));
                        params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                        params.add(new BasicNameValuePair("json", requestJson.toString()));
                        // JSONObject.put and the entity constructor can both throw; any failure is
                        // only printed and no request is made.
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);

                        // Passing the activity twice makes it both the task's context and its
                        // completion listener.
                        new HttpPostTask(target, target).execute("https://api.example/emoney/rest/payment/inquiryTrainPost", 2, entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
