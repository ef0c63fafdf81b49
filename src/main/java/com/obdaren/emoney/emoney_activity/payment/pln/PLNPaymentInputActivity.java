/*
 * First step of the purchase flow: the user fills idPelEdit, picks an amount from a fixed spinner,
 * and submits an inquiry. onClick builds the form, HttpPostTask calls back onTaskComplete, and a
 * valid response opens PLNPaymentConfirmActivity with the raw response and the chosen amount.
 * onCreate stores this instance in a static field so the confirmation screen can finish it later.
 * The nominal field carries the amount from the click to the callback, because the callback does
 * not read the spinner.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.obdaren.emoney.activity.BaseActivity;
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

public class PLNPaymentInputActivity extends BaseActivity implements TaskCompleteListener {

	private Spinner amountSpinner;
    /**
     * Set on each submit and read in onTaskComplete, and it keeps the spinner text with its
     * commas.
     */
    private String nominal;

    private TextView titleView;

    EditText idPelEdit;

    // Closed by the confirmation screen once the payment succeeds.
    public static AppCompatActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_pln);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setStatusBarColor(ContextCompat.getColor(PLNPaymentInputActivity.this, R.color.colorPrimaryDarkPurple));
        }

        // Set before binding so the confirmation screen can reach this screen. Each new instance
        // overwrites the previous reference.
        activityInstance = this;

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setTitle("");

        titleView = (TextView)findViewById(R.id.TitlePage);
        titleView.setText("Pembelian");

        ImageView paymentIcon = (ImageView)findViewById(R.id.payment_icon);
        paymentIcon.setImageResource(R.drawable.pede_thumb_pln);

        amountSpinner = (Spinner)findViewById(R.id.spinnerAmount);

        // The amounts are display strings with comma grouping. Their order is the spinner order,
        // and the first entry, 20,000, is selected by default.
        List<String> list = new ArrayList<String>();
        list.add("20,000");
        list.add("50,000");
        list.add("100,000");
        list.add("200,000");
        list.add("500,000");
        list.add("1,000,000");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(PLNPaymentInputActivity.this, android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountSpinner.setAdapter(dataAdapter);
    }

    public final void onClick(View view){

        if(view.getId() == R.id.submit_button){
            String idPel = idPelEdit.getText().toString();

            // Only an empty entry is rejected; no format or length check is done here.
            if(idPel.equals("")){
                InfoDialog infoDialog = new InfoDialog(PLNPaymentInputActivity.this);

                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();

                infoDialog.headerText.setText(getString(R.string.label_pesan));
                infoDialog.bodyText.setText(getString(R.string.message_id_pelanggan_kosong));
            }else{
                // getSelectedItem returns the list string, for example "100,000".
                nominal = (String)amountSpinner.getSelectedItem();

                System.out.println("NOMINAL = " + nominal);

                try {
                    JSONObject json = new JSONObject();
                    json.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    json.put("customerReference", idPelEdit.getText().toString());
                    // Commas are stripped only inside the JSON, so "1,000,000" is sent as
                    // "1000000". The nominal field keeps "1,000,000" for the next screen.
                    json.put("denomination", nominal.replace(",", ""));

                    List nameValuePair = new ArrayList();
                    nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(PLNPaymentInputActivity.this)));
                    nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePair.add(new BasicNameValuePair("json", json.toString()));
                    // The form carries the session identity fields plus the whole JSON object as
                    // one string parameter. An encoding failure is caught below and only printed.
                    HttpEntity httpPost = new UrlEncodedFormEntity(nameValuePair);

                    // This activity is both context and listener, so the inquiry response comes
                    // back through onTaskComplete.
                    HttpPostTask httpPostTask = new HttpPostTask(PLNPaymentInputActivity.this, PLNPaymentInputActivity.this);
                    httpPostTask.execute("https://emoney-api.example/wallet/rest/purchase/inquiryPlnPost", 2, httpPost);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTaskComplete(Object... args)
    {
        String result = (String)args[0];

        System.out.println("##### RESULT : " + result);

        // An invalid response leaves this screen as it is. A valid one opens the confirmation
        // screen on top without finishing this one; the confirmation screen finishes it after
        // payment.
        if(AppUtil.isValidResponse(result, PLNPaymentInputActivity.this)){
            Intent intent = new Intent(PLNPaymentInputActivity.this, PLNPaymentConfirmActivity.class);
            // nominal holds the value from the latest submit, and the confirmation screen reads
            // both extras in its onCreate.
            intent.putExtra("nominal", nominal);
            intent.putExtra("rest_result", result);
            startActivity(intent);
        }
    }
}
