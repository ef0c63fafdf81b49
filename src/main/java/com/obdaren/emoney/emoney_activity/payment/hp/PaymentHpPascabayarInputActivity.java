/*
 * First step of bill payment: the user types a customer id for a product chosen earlier, and
 * submit posts an inquiry. onCreate reads the product and biller codes from the intent, sets the
 * icon and heading, and publishes itself in a static field. handleClick validates the id and sends
 * it with the session credentials. onTaskComplete passes a valid reply to
 * PaymentHpPascabayarConfirmActivity, which later finishes this screen through currentActivity.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.content.Intent;
import android.graphics.Color;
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

public class PaymentHpPascabayarInputActivity extends BaseActivity implements TaskCompleteListener {

    private ImageView paymentIcon;

    private String productCode;
    private String billerCode;
    private String product;
    /**
     * Static handle to the latest instance, set in onCreate. PaymentHpPascabayarConfirmActivity
     * calls finish() on it after a successful payment.
     */
    public static AppCompatActivity currentActivity;
    private TextView menuDescView;

    /**
     * Package-private so the binder can assign it, and null after unbind.
     */
    EditText idPelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_hp_pascabayar);
        paymentIcon = (ImageView) findViewById(R.id.payment_icon);

        // productName is required, because a missing one makes the equals check below throw
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        productCode = bundle.getString("productCode");
        billerCode = bundle.getString("billerCode");
        product = bundle.getString("productName");

        currentActivity = this;
        ButterKnife.bind(this);

        // Exact, case-sensitive names pick the icon. Matrix reuses the drawable that the top-up
        // screen shows for Indosat, and any other name keeps the layout default.
        if (product.equals("Smartfren")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_smartf);
        } else if (product.equals("Matrix")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_im_3);
        } else if (product.equals("XL")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_xl);
        } else if (product.equals("Telkomsel")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_telkomsel);
        }

        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        menuDescView = (TextView) findViewById(R.id.menu_desc);
        // The product name also serves as the page heading text.
        menuDescView.setText(product);
    }

    /**
     * Only submit is handled, so other clicks have no effect.
     */
    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // An empty customer id shows a message dialog and sends nothing, while whitespace-only
            // text passes.
            if (idPelEdit.getText().toString().equals("")) {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText(getString(R.string.label_pesan));
                infoDialog.bodyText.setText(getString(R.string.message_id_pelanggan_kosong));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    // The typed customer id is sent as is, with no trimming, as the customer
                    // reference.
                    jsonObject.put("customerReference", idPelEdit.getText().toString());
                    jsonObject.put("productCode", productCode);
                    jsonObject.put("billerCode", billerCode);

                    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                    nameValuePairList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairList.add(new BasicNameValuePair("json", jsonObject.toString()));
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList);

                    HttpPostTask httpPostTask = new HttpPostTask(this, this);
                    // The reply arrives in onTaskComplete. An exception while building the form is
                    // printed, and nothing is sent.
                    httpPostTask.execute("https://server.emoney.example/wallet/rest/payment/inquiryHpPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onTaskComplete(Object... params) {
        String result = (String)params[0];
        System.out.println("##### RESULT : " + result);

        // Only a valid reply opens the confirm screen, and this screen stays underneath so the
        // confirm step can finish it.
        if (AppUtil.isValidResponse(result, this)) {
            Intent intent = new Intent(this, PaymentHpPascabayarConfirmActivity.class);
            intent.putExtra("rest_result", result);
            startActivity(intent);
        }
    }
}
