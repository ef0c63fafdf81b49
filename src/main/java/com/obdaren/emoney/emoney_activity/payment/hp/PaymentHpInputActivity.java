/*
 * First step of the top-up purchase: it shows the chosen product and amounts from the launching
 * intent, and on submit it posts an inquiry with the phone number and product codes. onCreate
 * reads the product, codes and amounts from the extras, then formats the price, admin fee and
 * total for display. handleClick sends the inquiry, and onTaskComplete forwards a valid response
 * to PaymentHpConfirmActivity. A static currentActivity field exposes the latest instance to other
 * screens.
 */
package com.obdaren.emoney.emoney_activity.payment.hp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentHpInputActivity extends BaseActivity implements TaskCompleteListener {

    private TextView titleView;
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static AppCompatActivity currentActivity;
    public TextView providerName;
    private TextView providerDescView;
    /**
     * Selects the "Pulsa" or "Data" label for the price line, and is also forwarded to the confirm
     * screen.
     */
    private boolean isBeliPulsa;
    private TextView hargaView;
    private TextView bayarView;
    private TextView noHpView;
    private TextView totalView;

    private String productCode;
    private String providerCode;
    private String product;
    private String productDesc;
    private String billerCode;
    /**
     * Raw numeric strings from the extras. hargaValue is also sent as the denomination, and all
     * three must parse as doubles in onCreate.
     */
    private String hargaValue;
    private String bayarValue;
    private String adminFee;
    private String noHp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_hp_input);
        ImageView paymentIcon = (ImageView)findViewById(R.id.payment_icon);

        Bundle bundle = getIntent().getExtras();
        productCode = bundle.getString("productCode");
        providerCode = bundle.getString("providerCode");
        billerCode = bundle.getString("billerCode");
        // These two extras are required, because a missing one throws NullPointerException at
        // toString().
        product = bundle.getString("productName").toString();
        productDesc = bundle.getString("productDesc").toString();
        hargaValue = bundle.getString("infoHarga");
        bayarValue = bundle.getString("infoBayar");
        adminFee = bundle.getString("biayaAdmin");
        noHp = bundle.getString("noHp");
        isBeliPulsa = bundle.getBoolean("isBeliPulsa");

        currentActivity = this;
        ButterKnife.bind(this);

        // Picks the operator icon by exact, case-sensitive name. Any other name keeps the layout's
        // default image.
        if (product.equals("Indosat")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_im_3);
        } else if (product.equals("Smartfren")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_smartf);
        } else if (product.equals("Tri")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_tri);
        } else if (product.equals("XL")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_xl);
        } else if (product.equals("Telkomsel")) {
            paymentIcon.setImageResource(R.drawable.pede_thumb_telkomsel);
        }

        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        titleView = (TextView) findViewById(R.id.TitlePage);
        titleView.setText("Pembelian");

        // Grouping pattern with no fraction digits, so 10000.0 prints as 10,000 with the default
        // locale's separator. Fractions are rounded half-even.
        DecimalFormat myFormat = new DecimalFormat("###,###");
        // A null or non-numeric infoHarga, infoBayar or biayaAdmin extra throws here and aborts
        // onCreate, since nothing catches it.
        Double harga = Double.parseDouble(hargaValue);
        Double bayar = Double.parseDouble(bayarValue);
        Double admin = Double.parseDouble(adminFee);
        // The total is the pay amount plus the admin fee, and harga is shown but not added. For
        // example, bayar 10500 and admin 1500 give 12,000.
        Double total = bayar + admin;
        String infoBayar = myFormat.format(bayar);
        String infoHarga = myFormat.format(harga);
        String biayaAdmin = myFormat.format(admin);
        String totalPembayaran = myFormat.format(total);
        System.out.println("D = "+harga);
        System.out.println("P = "+bayar);

        providerName = (TextView) findViewById(R.id.titleProvider);
        providerName.setText(product);
        providerDescView = (TextView) findViewById(R.id.provider_desc);
        providerDescView.setText(productDesc);

        hargaView = (TextView) findViewById(R.id.infoHarga);
        String pulsaStr = isBeliPulsa ? "Pulsa : " : "Data : ";
        hargaView.setText(pulsaStr + infoHarga);
        bayarView = (TextView) findViewById(R.id.info_bayar);
        // bayarView displays the admin fee, and the pay amount reaches the screen only inside the
        // total.
        bayarView.setText("Admin : " + biayaAdmin);

        noHpView = (TextView) findViewById(R.id.txt_noHp);
        noHpView.setText(noHp);
        totalView = (TextView) findViewById(R.id.totalPembayaran);
        totalView.setText(totalPembayaran);
    }

    /**
     * Submit needs no input check because the phone number comes from the intent. The cancel
     * button simply closes this screen.
     */
    public final void handleClick(View v) {
        if (v.getId() == R.id.submit_button) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    // The phone number from the intent is the customer reference that the inquiry
                    // is made against.
                    jsonObject.put("customerReference", noHp);
                    jsonObject.put("billerCode", billerCode);
                    jsonObject.put("productCode", productCode);
                    jsonObject.put("providerCode", providerCode);
                    // The unformatted price string is sent as the denomination, not the displayed
                    // value.
                    jsonObject.put("denomination", hargaValue);

                    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                    nameValuePairList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    nameValuePairList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    nameValuePairList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    nameValuePairList.add(new BasicNameValuePair("json", jsonObject.toString()));
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList);

                    HttpPostTask httpPostTask = new HttpPostTask(this, this);
                    // The reply comes back through onTaskComplete. An exception while building the
                    // request is only printed, so nothing is sent and no message is shown.
                    httpPostTask.execute("https://server.emoney.example/wallet/rest/purchase/inquiryTopupPost", 2, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (v.getId() == R.id.cancel_button) {
            finish();
        }
    }

    @Override
    public void onTaskComplete(Object... params) {
        String result = (String)params[0];
        System.out.println("##### RESULT : " + result);

        // On a valid reply the raw JSON is passed on and this screen stays open underneath, so
        // pressing back returns here.
        if (AppUtil.isValidResponse(result, this)) {
            Intent intent = new Intent(this, PaymentHpConfirmActivity.class);
            intent.putExtra("rest_result", result);
            intent.putExtra("isBeliPulsa", isBeliPulsa);
            startActivity(intent);
        }
    }
}
