package com.obdaren.emoney.emoney_activity.payment.air;

import android.content.Intent;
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

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Second step of a water-bill payment. It shows the inquiry reply's detail rows, collects the PIN,
 * and posts the final payment.
 */
public class PaymentAirConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {

  LinearLayout contentLayout;

  EditText pinEdit;

  private String inquiryData;
  private String keyValueList;

  private TextView titleView;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_payment_confirm);
    ButterKnife.bind(this);
    setupToolbar((Toolbar) findViewById(R.id.toolbar));
    setTitle("");
    this.titleView = ((TextView)findViewById(R.id.TitlePage));
    this.titleView.setText("Pembayaran");
    String str;
    try
    {
      // Expects a "rest_result" JSON string with "inquiryData" and a "keyValueList" array. A parse
      // failure is only logged, and fields after the failing step stay unset.
      str = getIntent().getExtras().getString("rest_result");
      JSONObject localJSONObject = new JSONObject(str);
      this.inquiryData = localJSONObject.getString("inquiryData");
      addDetailRows(this.contentLayout, localJSONObject.getJSONArray("keyValueList"));
      this.keyValueList = localJSONObject.getJSONArray("keyValueList").toString();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.submit_button) {
      // An empty PIN shows a message and sends nothing. A PIN of only spaces is not treated as
      // empty.
      if (this.pinEdit.getText().toString().equals("")) {
        InfoDialog localInfoDialog = new InfoDialog(this);
        // Color 0 gives the dialog window a transparent background, so only the dialog's own
        // layout shows.
        localInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        localInfoDialog.show();
        localInfoDialog.headerText.setText(getString(R.string.label_pesan));
        localInfoDialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
      } else {
        try
        {
          JSONObject localJSONObject = new JSONObject();
          // Only the inquiryData string from the inquiry reply is sent back inside "json". The PIN
          // goes as its own form field.
          localJSONObject.put("inquiryData", this.inquiryData);
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
          localArrayList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
          localArrayList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
          localArrayList.add(new BasicNameValuePair("json", localJSONObject.toString()));
          localArrayList.add(new BasicNameValuePair("pin", this.pinEdit.getText().toString()));
          UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList);
          HttpPostTask localHttpPostTask = new HttpPostTask(this, this);
          // HttpPostTask gets its arguments in this order: URL, the integer 2, then the form body.
          Object[] arrayOfObject = new Object[3];
          arrayOfObject[0] = "https://api.wallet.example/wallet/rest/payment/pdamPost";
          arrayOfObject[1] = Integer.valueOf(2);
          arrayOfObject[2] = localUrlEncodedFormEntity;
          localHttpPostTask.execute(arrayOfObject);
        }
        catch (Exception localExceptionAir)
        {
          localExceptionAir.printStackTrace();
        }
      }
    } else if (paramView.getId() == R.id.cancel_button) {
      // Cancel acts like the back key.
      onBackPressed();
    }
  }

  @Override
  public void onTaskComplete(Object[] paramArrayOfObject)
  {
    // The first element is the response body. Only a body that AppUtil.isValidResponse accepts
    // leads to the receipt.
    String str = (String)paramArrayOfObject[0];
    System.out.println("##### RESULT : " + str);
    if (AppUtil.isValidResponse(str, this))
    {
      Intent localIntent = new Intent(this, EmoneyTransactionReceiptActivity.class);
      localIntent.putExtra("rest_result", str);
      startActivity(localIntent);
      // Close the earlier payment screens and this one.
      PaymentMenuActivity.menuActivity.finish();
      // Both static references must be set here. A null one throws before this screen
      // finishes.
      PaymentAirInputActivity.activeInstance.finish();
      finish();
    }
  }
}
