/*
 * Second step of the top-up purchase: it shows the inquiry result, asks for the PIN and posts the
 * purchase. onCreate parses the rest_result extra, keeps its inquiryData string and renders the
 * keyValueList rows into contentLayout. handleClick, reached through the binder's listeners,
 * checks the PIN and sends inquiryData with the session credentials to the topup endpoint.
 * onTaskComplete then opens the receipt and closes both this screen and the payment menu.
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

public class PaymentHpConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {


    private TextView titleView;

    /**
     * Opaque token from the inquiry response, echoed back unchanged in the submit request. It
     * stays null if parsing in onCreate failed.
     */
    private String inquiryData;

    /**
     * Package-private so the generated binder can assign it. It is null after unbind.
     */
    LinearLayout contentLayout;
    EditText pinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        // Must run after setContentView so the binder can find the views, and before addDetailRows
        // uses contentLayout.
        ButterKnife.bind(this);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        titleView = (TextView) findViewById(R.id.TitlePage);
        titleView.setText("Pembelian");

        // A missing extra, malformed JSON or an absent key is only printed, which leaves the
        // screen with no detail rows and inquiryData null.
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
            // An empty PIN shows a message dialog instead of sending. Whitespace-only input is not
            // treated as empty.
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

                    // customerId, deviceId and sessionId identify the session, json wraps
                    // inquiryData, and pin carries the user's entry.
                    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                    nameValuePairList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairList.add(new BasicNameValuePair("json", jsonObject.toString()));
                    nameValuePairList.add(new BasicNameValuePair("pin", pinEdit.getText().toString()));
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList);

                    HttpPostTask httpPostTask = new HttpPostTask(this, this);
                    // Runs asynchronously, and the response string comes back through
                    // onTaskComplete because this activity is passed as the listener.
                    httpPostTask.execute("https://server.emoney.example/wallet/rest/purchase/topupPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.cancel_button) {
            finish();
        }
    }

    @Override
    public void onTaskComplete(Object... params) {
        // params[0] must be the response string, and anything else throws ClassCastException.
        String result = (String)params[0];
        System.out.println("##### RESULT : " + result);

        if (AppUtil.isValidResponse(result, this)) {
            Intent intent = new Intent(this, EmoneyTransactionReceiptActivity.class);
            // Receipt type flag: this screen sends 1, while PaymentHpPascabayarConfirmActivity
            // sends 2.
            intent.putExtra("transaksi", 1);
            intent.putExtra("rest_result", result);
            startActivity(intent);
            // Close the payment menu behind the receipt as well
            PaymentMenuActivity.menuActivity.finish();
            // If isValidResponse rejects the result, nothing here closes the screen, so the user
            // stays on the PIN step.
            finish();
        }
    }
}
