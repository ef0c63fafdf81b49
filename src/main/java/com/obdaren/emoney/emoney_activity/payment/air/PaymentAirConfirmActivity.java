/*
 * Second step of the payment flow. It reads the inquiry response that PaymentAirInputActivity
 * passed in, shows its key/value details and asks for a PIN. On submit it posts the stored
 * inquiryData with the session's customer and session ids, the device id and the PIN. A valid
 * reply opens the receipt screen and finishes this screen and the earlier payment screens through
 * their static references. Views come from ButterKnife.bind, and both button clicks arrive through
 * onClick.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyConfirmActivity;
import com.obdaren.emoney.emoney_activity.payment.EmoneyTransactionReceiptActivity;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentAirConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {

  LinearLayout contentLayout;

  EditText pinEdit;

  /**
   * Holds the inquiryData string from the inquiry response and sends it back unchanged on submit.
   * It stays null if onCreate could not read the response.
   */
  private String inquiryData;
  private String keyValueList;

  private TextView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_confirm);
    // Must run after setContentView. The binder looks up the views in the inflated layout and
    // throws if any required id is missing.
    ButterKnife.bind(this);
    setupToolbar((Toolbar) findViewById(R.id.toolbar));
    setTitle("");
    this.titleView = ((TextView)findViewById(R.id.TitlePage));
    this.titleView.setText("Pembayaran");
    try
    {
      // rest_result must hold the JSON body that the input screen forwarded. A missing extra or
      // key throws; the exception is caught below and only printed, so the screen shows no detail
      // rows.
      JSONObject response = new JSONObject(getIntent().getExtras().getString("rest_result"));
      this.inquiryData = response.getString("inquiryData");
      // The rows are built before keyValueList is saved, so if building them throws, that field is
      // left null too.
      addDetailRows(this.contentLayout, response.getJSONArray("keyValueList"));
      this.keyValueList = response.getJSONArray("keyValueList").toString();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void onClick(View view)
  {
    if (view.getId() == R.id.submit_button) {
      // An empty PIN only shows a message dialog and sends nothing. A PIN made of spaces is not
      // equal to "" and is sent as typed.
      if (this.pinEdit.getText().toString().equals("")) {
        InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.show();
        infoDialog.headerText.setText(getString(R.string.label_pesan));
        infoDialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
      } else {
        try
        {
          JSONObject json = new JSONObject();
          // inquiryData travels inside a small JSON object that is serialized into the single json
          // form field. The customer id, device id, session id and PIN are sent as separate form
          // fields.
          json.put("inquiryData", this.inquiryData);
          List<NameValuePair> params = new ArrayList<>();
          params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
          params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
          params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
          params.add(new BasicNameValuePair("json", json.toString()));
          params.add(new BasicNameValuePair("pin", this.pinEdit.getText().toString()));
          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
          // The activity is passed as both constructor arguments, and as a TaskCompleteListener it
          // receives the reply in onTaskComplete. Errors while building the request are only
          // printed.
          new HttpPostTask(this, this).execute("https://api.wallet.example/wallet/rest/payment/pdamPost", 2, entity);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    } else if (view.getId() == R.id.cancel_button) {
      // Cancel acts like the back key and leaves this screen without sending a request.
      onBackPressed();
    }
  }

  @Override
  public void onTaskComplete(Object[] params)
  {
    // The first element is the response body. Only a body that AppUtil.isValidResponse accepts
    // leads to the receipt.
    String result = (String)params[0];
    System.out.println("##### RESULT : " + result);
    if (AppUtil.isValidResponse(result, this))
    {
      // The receipt screen receives the whole reply body under the same rest_result key that this
      // screen read its own data from.
      Intent intent = new Intent(this, EmoneyTransactionReceiptActivity.class);
      intent.putExtra("rest_result", result);
      startActivity(intent);
      // Close the earlier payment screens and this one.
      PaymentMenuActivity.menuActivity.finish();
      // Both static references must be set here. A null one throws before this screen
      // finishes.
      PaymentAirInputActivity.activeInstance.finish();
      finish();
    }
  }
}
