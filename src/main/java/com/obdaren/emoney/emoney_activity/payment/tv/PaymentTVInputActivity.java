/*
 * First step of the TV payment flow: shows the chosen product, takes a payment code and posts an
 * inquiry. onCreate reads the product code, biller code and name from the extras, picks an icon by
 * exact name, and publishes itself in inputActivity. handleClick sends those codes, the session
 * account and the typed code via HttpPostTask. A valid reply is forwarded unchanged to
 * PaymentTVConfirmActivity, and this screen stays open until that screen finishes it.
 */
package com.obdaren.emoney.emoney_activity.payment.tv;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentTVInputActivity extends BaseActivity implements TaskCompleteListener {

    /**
     * Taken from the pcode and bcode extras and sent back as productCode and billerCode in the
     * inquiry.
     */
    private String productCode;
    private String billerCode;
    /**
     * Static handle that lets PaymentTVConfirmActivity finish this screen after a successful
     * payment; it holds the most recently created instance.
     */
    public static AppCompatActivity inputActivity;

    EditText kodeBayarEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_tv_api);

        // get intent
        ImageView icon = (ImageView) findViewById(R.id.payment_icon);
        // The bundle and the pname extra are read outside any try block, so if either is missing,
        // onCreate throws.
        Bundle b = getIntent().getExtras();
        productCode = b.getString("pcode");
        billerCode = b.getString("bcode");
        String pname = b.getString("pname");
        b.getString("pdesc");

        TextView title = (TextView) findViewById(R.id.menu_title);
        findViewById(R.id.menu_desc);

        title.setText(pname);

        // pick the provider icon
        if (pname.equals("Indovision")) {
            // Names are matched exactly and case-sensitively; a name that matches no branch keeps
            // whatever image the layout sets.
            icon.setImageResource(R.drawable.pede_thumb_indov);
        } else if (pname.equals("Oke Vision")) {
            icon.setImageResource(R.drawable.pede_thumb_oke);
        } else if (pname.equals("Transvision")) {
            icon.setImageResource(R.drawable.pede_thumb_transv);
        } else if (pname.equals("Top TV")) {
            icon.setImageResource(R.drawable.pede_thumb_toptv);
        } else if (pname.equals("Tren TV")) {
            icon.setImageResource(R.drawable.pede_ic_tv);
            // setPadding takes pixels, so this icon alone is inset by 5 px on each side.
            icon.setPadding(5, 5, 5, 5);
        } else if (pname.equals("Yes TV")) {
            icon.setImageResource(R.drawable.pede_thumb_yestv);
        }

        inputActivity = this;

        // Fills kodeBayarEdit, which handleClick reads, so it must stay after setContentView.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);setSupportActionBar(toolbar);setTitle("");
    }

    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // Only an exactly empty code is rejected; whitespace is sent as typed.
            if (kodeBayarEdit.getText().toString().equals("")) {
                InfoDialog dialog = new InfoDialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText(getString(R.string.label_pesan));
                dialog.bodyText.setText(getString(R.string.message_kode_bayar_kosong));
            } else {
                try {
                    JSONObject dataSend = new JSONObject();
                    dataSend.put("billerCode", billerCode);
                    dataSend.put("productCode", productCode);
                    // Example: account number 12345 is sent as WALLET|12345.
                    dataSend.put("accountNumber", "WALLET|" + UserSession.getInstance().getAccountNumber());
                    dataSend.put("customerReference", kodeBayarEdit.getText().toString());
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairs.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairs.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairs.add(new BasicNameValuePair("json", dataSend.toString()));
                    // Unlike the confirm step, no pin field is sent; JSON and encoding errors are
                    // caught below and printed.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    new HttpPostTask(this, this).execute("https://api.payments.example/wallet/rest/payment/inquiryTvPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTaskComplete(Object... param) {
        String result = (String) param[0];
        System.out.println("##### RESULT : " + result);

        // continue to confirmation only when the response is valid
        if (AppUtil.isValidResponse(result, this)) {
            // The reply is passed on as rest_result, which PaymentTVConfirmActivity parses for
            // inquiryData and keyValueList; this screen is not finished here.
            Intent confirm = new Intent(this, PaymentTVConfirmActivity.class);
            confirm.putExtra("rest_result", result);
            startActivity(confirm);
        }
    }
}
