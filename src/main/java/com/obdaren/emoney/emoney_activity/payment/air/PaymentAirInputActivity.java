/*
 * First step of the payment flow for a product chosen earlier. It shows the OrderDetails passed in
 * the intent, picks an icon from the product name and asks for a customer id. Submitting posts an
 * inquiry built from the user session and the product's biller and product codes. A valid reply is
 * forwarded to PaymentAirConfirmActivity. The activity also stores itself in the static
 * activeInstance so the confirm screen can finish it once payment succeeds.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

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
import com.obdaren.emoney.model.OrderDetails;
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

public class PaymentAirInputActivity extends BaseActivity implements TaskCompleteListener {
    EditText idPelEdit;

    /**
     * The field is overwritten each time this screen is created. PaymentAirConfirmActivity calls
     * finish on it, so it must be set before a payment completes.
     */
    public static AppCompatActivity activeInstance;
    private OrderDetails product;

    TextView menuTitle;

    TextView menuDesc;

    private TextView titleView;
    private ImageView paymentIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_air_input);
        // The activity is stored before binding, so activeInstance is set even if a later step in
        // onCreate throws.
        activeInstance = this;
        ButterKnife.bind(this);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        this.titleView = ((TextView)findViewById(R.id.TitlePage));
        this.titleView.setText("Pembayaran");
        // The starting intent must carry an OrderDetails under "object". With no extras this line
        // throws, and nothing here catches it. With a missing product, the getProductName call
        // below throws instead.
        this.product = ((OrderDetails)getIntent().getExtras().getSerializable("object"));
        this.menuTitle.setText(this.product.getProductName());
        this.menuDesc.setText(this.product.getDescription());
        getIntent().getExtras().getString("namaProduk");
        System.out.println("NAMA PERUSAHAAN AIR = " + this.menuTitle.getText().toString());

        // The icon check reads menuTitle, so it must stay after the setText calls above.
        this.paymentIcon = ((ImageView)findViewById(R.id.payment_icon));
        // The icon is chosen by an exact, case-sensitive match on the text set from
        // getProductName(). Any unmatched value falls back to pede_thumb_pln.
        if (this.menuTitle.getText().toString().equals("Aetra"))
            this.paymentIcon.setImageResource(R.drawable.pede_thumb_aet);
        else if(this.menuTitle.getText().toString().equals("Air Palyja"))
            this.paymentIcon.setImageResource(R.drawable.pede_thumb_palyja);
        else if(this.menuTitle.getText().toString().equals("PDAM Surabaya"))
            this.paymentIcon.setImageResource(R.drawable.pede_thumb_pdam);
        else if(this.menuTitle.getText().toString().equals("PDAM Semarang"))
            this.paymentIcon.setImageResource(R.drawable.pede_thumb_pdam);
        else
            this.paymentIcon.setImageResource(R.drawable.pede_thumb_pln);
    }

    public final void onClick(View view)
    {
        // The outer if has no braces, so the nested if/else is its whole body. Clicks on any other
        // view do nothing.
        if (view.getId() == R.id.submit_button)
            if (this.idPelEdit.getText().toString().equals("")) {
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText(getString(R.string.label_pesan));
                infoDialog.bodyText.setText(getString(R.string.message_id_pelanggan_kosong));
            } else {
                try
                {
                    JSONObject json = new JSONObject();
                    // The account number is prefixed with a fixed tag, so an account number of
                    // 12345 is sent as "PEDE|12345". customerReference is the text as typed, with
                    // no trimming.
                    json.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    json.put("customerReference", this.idPelEdit.getText().toString());
                    // billerCode and productCode are taken from the getBillerCode() and getProductCode()
                    // values of the selected OrderDetails.
                    json.put("billerCode", this.product.getBillerCode());
                    json.put("productCode", this.product.getProductCode());
                    System.out.println("#### JSON : " + json.toString());
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    params.add(new BasicNameValuePair("json", json.toString()));
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
                    // The inquiry reply returns through onTaskComplete. Any exception while
                    // building the form entity is only printed, and no request is sent.
                    new HttpPostTask(this, this).execute("https://api.wallet.example/wallet/rest/payment/inquiryPdamPost", 2, entity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
    }

    /**
     * params[0] is cast straight to String. If the reply is invalid, the user stays on this screen
     * with the entered id still in place.
     */
    @Override
    public void onTaskComplete(Object[] params)
    {
        String result = (String)params[0];
        System.out.println("##### RESULT : " + result);
        if (AppUtil.isValidResponse(result, this))
        {
            // The confirm screen reads inquiryData and keyValueList from this body, so the inquiry
            // reply must contain both for that screen to work.
            Intent intent = new Intent(this, PaymentAirConfirmActivity.class);
            intent.putExtra("rest_result", result);
            startActivity(intent);
        }
    }
}
