/*
 * Checks the customer id typed on PaymentPLNPostpaidInputActivity and, if it is present, posts a
 * postpaid inquiry. The form carries the session's customer id, the device id, the session id, and
 * a JSON field with the account and the typed reference. The activity is handed to the task and,
 * being a TaskCompleteListener, receives the reply in onTaskComplete, which opens the confirm
 * screen. An empty field shows a message dialog and sends nothing.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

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

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class PaymentPLNPostpaidInputSubmitListener extends DebouncingOnClickListener {
  final PaymentPLNPostpaidInputActivity$$ViewBinder binder;
  final PaymentPLNPostpaidInputActivity activity;

  PaymentPLNPostpaidInputSubmitListener(PaymentPLNPostpaidInputActivity$$ViewBinder binder, PaymentPLNPostpaidInputActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    PaymentPLNPostpaidInputActivity inputActivity = this.activity;
    if(view.getId() == R.id.submit_button) {
      // Only the exact empty string is rejected. Input made only of spaces passes and is sent as
      // the reference.
      if(inputActivity.idPelEdit.getText().toString().equals("")) {
        InfoDialog dialog = new InfoDialog(inputActivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.headerText.setText(inputActivity.getString(R.string.label_pesan));
        dialog.bodyText.setText(inputActivity.getString(R.string.message_id_pelanggan_kosong));
      } else {
        try {
          JSONObject object = new JSONObject();
          // The account number gets a fixed prefix and a bar, so account 12345 goes out as that
          // prefix, a bar, then 12345.
          object.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
          object.put("customerReference", inputActivity.idPelEdit.getText().toString());
          List params = new ArrayList();
          params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
          params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(inputActivity)));
          params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
          // The JSON is sent as the value of one form field named json, beside the three plain
          // fields.
          params.add(new BasicNameValuePair("json", object.toString()));
          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
          new HttpPostTask(inputActivity, inputActivity).execute("https://emoney-api.example/wallet/rest/payment/inquiryPlnPost", 2, entity);
        } catch (Exception e) {
          // Any failure while building the JSON or the form entity is only printed. No request is
          // sent and the user sees no message.
          e.printStackTrace();
        }
      }
    }

  }
}
