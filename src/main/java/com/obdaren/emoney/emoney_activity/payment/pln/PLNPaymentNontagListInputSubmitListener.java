/*
 * Checks the customer id typed on PLNPaymentNontagListInputActivity and, if it is present, posts
 * an inquiry for it. The session's customer id and session id go with the device id as form
 * fields, beside a JSON field that carries the account and the typed reference. An empty field
 * shows a message dialog instead and sends nothing.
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

final class PLNPaymentNontagListInputSubmitListener extends DebouncingOnClickListener {
  final PLNPaymentNontagListInputActivity$$ViewBinder binder;
  final PLNPaymentNontagListInputActivity activity;

  PLNPaymentNontagListInputSubmitListener(PLNPaymentNontagListInputActivity$$ViewBinder binder, PLNPaymentNontagListInputActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    PLNPaymentNontagListInputActivity inputActivity = this.activity;
    if(view.getId() == R.id.submit_button) {
      // Only the exact empty string is rejected. A single space counts as input and is sent as the
      // reference.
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
          // The JSON is serialized into one form field named json rather than sent as the raw
          // request body.
          params.add(new BasicNameValuePair("json", object.toString()));
          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
          new HttpPostTask(inputActivity, inputActivity).execute("https://emoney-api.example/wallet/rest/payment/inquiryNontaglistPost", 2, entity);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

  }
}
