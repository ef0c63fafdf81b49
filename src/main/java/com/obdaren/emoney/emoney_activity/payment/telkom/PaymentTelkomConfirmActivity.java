/*
 * Shows the inquiry reply handed over in the rest_result extra, asks for the PIN and posts the
 * payment. onCreate keeps the reply's inquiryData and passes keyValueList to the inherited
 * addDetailRows. handleClick, reached from both button listeners, checks the PIN and starts an
 * HttpPostTask with a form of session fields, inquiryData and PIN. On a valid reply,
 * onTaskComplete opens the receipt and closes this screen and the payment menu.
 */
package com.obdaren.emoney.emoney_activity.payment.telkom;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentTelkomConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {

    /**
     * Copied from the inquiry reply in onCreate and sent back unchanged inside the json form
     * field; it stays null when parsing fails.
     */
    private String inquiryData;

    LinearLayout contentLayout;
    EditText pinEdit;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);

        // Must follow setContentView and precede addDetailRows, because it fills contentLayout and
        // pinEdit from the inflated views.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);setSupportActionBar(toolbar);setTitle("");

        titleView = (TextView) findViewById(R.id.TitlePage);
        titleView.setText("Pembayaran");

        try {
            // A missing bundle, bad JSON or a missing key lands in the catch below, leaving no
            // detail rows and inquiryData null.
            String str = getIntent().getExtras().getString("rest_result");
            inquiryData = new JSONObject(str).getString("inquiryData");
            JSONArray items = new JSONObject(str).getJSONArray("keyValueList");
            addDetailRows(contentLayout, items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // Only an exactly empty PIN is rejected; a PIN of spaces passes and is sent as typed.
            if (pinEdit.getText().toString().equals("")) {
                InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText(getString(R.string.label_pesan));
                dialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
            } else {
                try {

                    JSONObject dataSend = new JSONObject();
                    // Android's JSONObject.put removes the key for a null value, so after a failed
                    // onCreate json is sent as {}.
                    dataSend.put("inquiryData", inquiryData);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairs.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairs.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairs.add(new BasicNameValuePair("json", dataSend.toString()));
                    nameValuePairs.add(new BasicNameValuePair("pin", pinEdit.getText().toString()));

                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    // JSON and encoding errors from building the form are caught below and
                    // printed, and the screen stays as it is.
                    new HttpPostTask(this, this).execute("https://api.payments.example/wallet/rest/payment/telkomPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.cancel_button) {
            onBackPressed();
        }
    }

    @Override
    public void onTaskComplete(Object... param) {
        // param[0] must be the response body as a String, or the cast throws.
        String result = (String) param[0];
        System.out.println("##### RESULT : " + result);

        if (AppUtil.isValidResponse(result, this)) {
            Intent receiptScreen = new Intent(this, EmoneyTransactionReceiptActivity.class);
            // The receipt gets transaksi 5 with the raw reply; PaymentTVConfirmActivity sends no
            // such extra.
            receiptScreen.putExtra("transaksi", 5);
            receiptScreen.putExtra("rest_result", result);
            startActivity(receiptScreen);
            // The receipt is started first, then the payment menu (through its static reference)
            // and this screen are finished, so neither stays behind the receipt.
            PaymentMenuActivity.menuActivity.finish();
            finish();
        }
    }
}
