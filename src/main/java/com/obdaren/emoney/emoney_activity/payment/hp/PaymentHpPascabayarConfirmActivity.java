/*
 * Second step of bill payment: it shows the inquiry details, asks for the PIN and posts the
 * payment. onCreate parses the rest_result extra, keeps inquiryData and renders the keyValueList
 * rows into contentLayout. handleClick, reached through the binder's listeners, checks the PIN and
 * sends inquiryData with the session credentials to the hp payment endpoint. onTaskComplete opens
 * the receipt and closes the input screen, the payment menu and itself.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHpPascabayarConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {


    /**
     * Opaque inquiry token echoed back in the payment request. It is null if parsing in onCreate
     * failed.
     */
    private String inquiryData;
    private TextView titleView;

    /**
     * Package-private for the generated binder, which fills these during ButterKnife.bind and
     * nulls them in unbind.
     */
    LinearLayout contentLayout;
    EditText pinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        ButterKnife.bind(this);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        titleView = (TextView) findViewById(R.id.TitlePage);
        titleView.setText("Pembayaran");



        // Absent extras, bad JSON or a missing key are only printed. The screen then shows no
        // rows, and a submit would send an empty json object, since put with a null value stores
        // nothing.
        try {
            String result = getIntent().getExtras().getString("rest_result");
            JSONObject response = new JSONObject(result);

            inquiryData = response.getString("inquiryData");
            JSONArray keyValueList = response.getJSONArray("keyValueList");

            addDetailRows(contentLayout, keyValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // Only an empty PIN is rejected, with a message dialog, so whitespace-only input
            // passes.
            if (pinEdit.getText().toString().equals("")) {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText(getString(R.string.label_pesan));
                infoDialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("inquiryData", inquiryData);

                    // Same field set as the top-up confirm request, with pin added after json.
                    List<NameValuePair> nameValuePairList = new ArrayList<>();
                    nameValuePairList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairList.add(new BasicNameValuePair("json", jsonObject.toString()));
                    nameValuePairList.add(new BasicNameValuePair("pin", pinEdit.getText().toString()));
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList);

                    HttpPostTask httpPostTask = new HttpPostTask(this, this);
                    // The result comes back through onTaskComplete. An exception while building
                    // the form is printed, and nothing is sent.
                    httpPostTask.execute("https://server.emoney.example/wallet/rest/payment/hpPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.cancel_button) {
            // Unlike the top-up confirm screen, cancel goes through onBackPressed rather than
            // finish().
            onBackPressed();
        }
    }

    @Override
    public void onTaskComplete(Object... params) {
        String result = (String)params[0];
        System.out.println("##### RESULT : " + result);

        if (AppUtil.isValidResponse(result, this)) {
            Intent intent = new Intent(this, EmoneyTransactionReceiptActivity.class);
            // Receipt type 2 here, versus 1 from PaymentHpConfirmActivity.
            intent.putExtra("transaksi", 2);
            intent.putExtra("rest_result", result);
            startActivity(intent);
            // Close the input screen and the payment menu behind the receipt
            PaymentHpPascabayarInputActivity.currentActivity.finish();
            PaymentMenuActivity.menuActivity.finish();
            // Reached only if both static finish calls above succeed, because a null
            // currentActivity or menuActivity throws first.
            finish();
        }
    }
}
