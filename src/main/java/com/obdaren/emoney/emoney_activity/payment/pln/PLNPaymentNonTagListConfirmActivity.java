/*
 * Confirmation step of the non-tag-list payment flow. It lists the inquiry details from the
 * "rest_result" extra, takes a PIN, posts the payment, and on success opens the receipt. onCreate
 * keeps inquiryData and fills contentLayout through the inherited addDetailRows. onClick sends
 * inquiryData and the PIN with no amount field, and the HttpPostTask result returns through
 * onTaskComplete. A valid result finishes PLNPaymentNontagListInputActivity and
 * PaymentMenuActivity through their static references, so both must exist in the current flow.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.obdaren.emoney.emoney_activity.EmoneyConfirmActivity;
import com.obdaren.emoney.emoney_activity.payment.EmoneyTransactionReceiptActivity;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PLNPaymentNonTagListConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {

    private TextView titleView;

    LinearLayout contentLayout;
    EditText pinEdit;

    /**
     * Taken from the inquiry response and sent back unchanged inside the payment request's JSON.
     */
    private String inquiryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_confirm);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setStatusBarColor(ContextCompat.getColor(PLNPaymentNonTagListConfirmActivity.this, R.color.colorPrimaryDarkPurple));
        }

        // Binding must come after setContentView, and contentLayout has to be bound before
        // addDetailRows runs below.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setTitle("");

        titleView = (TextView)findViewById(R.id.TitlePage);
        titleView.setText("Pembayaran");

        // A missing extra or malformed JSON is only printed. If the failure comes before
        // inquiryData is read, the field stays null; if only keyValueList is missing, no detail
        // rows appear.
        try{
            String result = getIntent().getExtras().getString("rest_result");
            JSONObject response = new JSONObject(result);

            inquiryData = response.getString("inquiryData");

            addDetailRows(contentLayout, response.getJSONArray("keyValueList"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void onClick(View view){
        if(view.getId() == R.id.submit_button){
            String pin = pinEdit.getText().toString();

            // An empty PIN shows a message dialog and sends no request, while a PIN made only of
            // spaces still goes through.
            if(pin.equals("")){
                InfoDialog infoDialog = new InfoDialog(PLNPaymentNonTagListConfirmActivity.this);

                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();

                infoDialog.headerText.setText(getString(R.string.label_pesan));
                infoDialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
            }else{
                try {
                    JSONObject json = new JSONObject();
                    // org.json drops a key whose value is null, so a failed parse in onCreate
                    // sends {} here.
                    json.put("inquiryData", inquiryData);

                    List nameValuePair = new ArrayList();
                    nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(PLNPaymentNonTagListConfirmActivity.this)));
                    nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePair.add(new BasicNameValuePair("json", json.toString()));
                    nameValuePair.add(new BasicNameValuePair("pin", pin));
                    // The five pairs are URL-encoded as a form body. An encoding exception is
                    // caught below and only printed.
                    HttpEntity httpPost = new UrlEncodedFormEntity(nameValuePair);

                    // Passing this activity as listener routes the payment response into
                    // onTaskComplete.
                    HttpPostTask httpPostTask = new HttpPostTask(PLNPaymentNonTagListConfirmActivity.this, PLNPaymentNonTagListConfirmActivity.this);
                    httpPostTask.execute("https://emoney-api.example/wallet/rest/payment/nontaglistPost", 2, httpPost);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(view.getId() == R.id.cancel_button){
            onBackPressed();
        }
    }

    @Override
    public void onTaskComplete(Object... args)
    {
        String result = (String)args[0];

        System.out.println("##### RESULT : " + result);

        // A rejected response changes nothing, and the PIN screen stays open.
        if(AppUtil.isValidResponse(result, PLNPaymentNonTagListConfirmActivity.this)){
            Intent intent = new Intent(PLNPaymentNonTagListConfirmActivity.this, EmoneyTransactionReceiptActivity.class);
            // This screen passes 7 to the receipt, whereas PLNPaymentConfirmActivity passes 4.
            intent.putExtra("transaksi", 7);
            intent.putExtra("rest_result", result);
            startActivity(intent);

            // The receipt is started first, then the input and menu screens are finished, so going
            // back from the receipt skips them. Both static references must be non-null here.
            PLNPaymentNontagListInputActivity.activityInstance.finish();
            PaymentMenuActivity.menuActivity.finish();

            finish();
        }
    }
}
