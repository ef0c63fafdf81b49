/*
 * Last screen of the postpaid flow. It shows the inquiry reply from the launching intent as detail
 * rows and asks for a PIN. On submit it posts the saved inquiry data with the PIN and the session
 * fields. When the reply is accepted, it opens the receipt and finishes the input screen, the
 * payment menu and itself. Taps reach handleClick through ButterKnife-bound listeners.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class PaymentPLNPostpaidConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {
    private TextView titleText;

    /**
     * Copied from the incoming reply in onCreate and sent back unchanged on submit. It stays null
     * if it could not be read.
     */
    private String inquiryData;

    /**
     * Package-private so the generated view binder can assign these fields. They are null until
     * ButterKnife.bind runs and again after unbind.
     */
    LinearLayout contentLayout;
    EditText pinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        // setStatusBarColor exists from API 21 onward, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
        }

        // bind the views and click listeners, then set up the toolbar
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // The empty title hides the toolbar's own title. The page title is shown in the TitlePage
        // text view instead.
        setTitle("");

        titleText = (TextView) findViewById(R.id.TitlePage);
        titleText.setText("Pembayaran");

        // A failure here, such as missing extras or a reply without inquiryData or keyValueList,
        // is only printed. The screen then shows no rows.
        try {
            Bundle extras = getIntent().getExtras();
            String response = extras.getString("rest_result");
            JSONObject object = new JSONObject(response);
            inquiryData = object.getString("inquiryData");
            JSONArray keyValueList = object.getJSONArray("keyValueList");
            addDetailRows(contentLayout, keyValueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the submit and cancel listeners. The view id picks the action, and any other id
     * does nothing.
     */
    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
            if (pinEdit.getText().toString().equals("")) {
                InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText(getString(R.string.label_pesan));
                dialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
            } else {
                try {
                    JSONObject object = new JSONObject();
                    // If inquiryData is null, put removes the key, so the field carries an empty
                    // JSON object.
                    object.put("inquiryData", inquiryData);

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    params.add(new BasicNameValuePair("json", object.toString()));
                    // The PIN travels as its own form field, not inside the JSON.
                    params.add(new BasicNameValuePair("pin", pinEdit.getText().toString()));

                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params);

                    new HttpPostTask(this, this).execute("https://emoney-api.example/wallet/rest/payment/plnPost", 2, encodedFormEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.cancel_button) {
            onBackPressed();
        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        String res = (String) result[0];
        System.out.println("##### RESULT : " + res);

        // When the reply is judged invalid, nothing more happens here and this screen stays open.
        if (AppUtil.isValidResponse(res, this)) {
            // The receipt screen gets the raw reply under the same rest_result key that this
            // screen read its own data from.
            Intent intent = new Intent(PaymentPLNPostpaidConfirmActivity.this, EmoneyTransactionReceiptActivity.class);
            intent.putExtra("transaksi", 3);
            intent.putExtra("rest_result", res);
            startActivity(intent);

            // close the earlier screens of this payment flow
            PaymentPLNPostpaidInputActivity.currentActivity.finish();
            // Both are static references set by other screens; currentActivity is set in the input
            // screen's onCreate. They and this screen are finished after the receipt starts, so
            // going back from the receipt returns to none of them.
            PaymentMenuActivity.menuActivity.finish();
            finish();
        }
    }
}
