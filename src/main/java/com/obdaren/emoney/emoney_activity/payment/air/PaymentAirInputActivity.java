package com.obdaren.emoney.emoney_activity.payment.air;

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
import com.obdaren.emoney.model.OrderDetails;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * First step of a water-bill payment. It takes a customer id, posts an inquiry for the selected
 * biller, and opens the confirm screen with the reply.
 */
public class PaymentAirInputActivity extends BaseActivity implements TaskCompleteListener {
    EditText idPelEdit;

    public static AppCompatActivity activeInstance;
    private OrderDetails product;

    TextView menuTitle;

    TextView menuDesc;

    private TextView titleView;
    private ImageView paymentIcon;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_payment_air_input);
        // This static reference lets the confirm screen finish this screen after a successful
        // payment, so it must be set whenever this screen is created.
        activeInstance = this;
        ButterKnife.bind(this);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        this.titleView = ((TextView)findViewById(R.id.TitlePage));
        this.titleView.setText("Pembayaran");
        // Requires a Serializable OrderDetails extra under "object". Without it, onCreate throws.
        this.product = ((OrderDetails)getIntent().getExtras().getSerializable("object"));
        this.menuTitle.setText(this.product.getAccountNumber());
        this.menuDesc.setText(this.product.getCustomerName());
        getIntent().getExtras().getString("namaProduk");
        System.out.println("NAMA PERUSAHAAN AIR = " + this.menuTitle.getText().toString());

        this.paymentIcon = ((ImageView)findViewById(R.id.payment_icon));
        // The icon is chosen by an exact, case-sensitive match on the text set from
        // getAccountNumber(). Any unmatched value falls back to pede_thumb_pln.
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

    public final void onClick(View paramView)
    {
        if (paramView.getId() == R.id.submit_button)
            if (this.idPelEdit.getText().toString().equals("")) {
                InfoDialog localInfoDialog = new InfoDialog(this);
                localInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                localInfoDialog.show();
                localInfoDialog.headerText.setText(getString(R.string.label_pesan));
                localInfoDialog.bodyText.setText(getString(R.string.message_id_pelanggan_kosong));
            } else {
                try
                {
                    JSONObject localJSONObject = new JSONObject();
                    // The session account number gets a "PEDE|" prefix; for example, 12345 is sent
                    // as "PEDE|12345".
                    localJSONObject.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());
                    localJSONObject.put("customerReference", this.idPelEdit.getText().toString());
                    // billerCode and productCode are taken from the getZipCode() and getCountry()
                    // values of the selected OrderDetails.
                    localJSONObject.put("billerCode", this.product.getZipCode());
                    localJSONObject.put("productCode", this.product.getCountry());
                    System.out.println("#### JSON : " + localJSONObject.toString());
                    ArrayList localArrayList = new ArrayList();
                    localArrayList.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                    localArrayList.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
                    localArrayList.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                    localArrayList.add(new BasicNameValuePair("json", localJSONObject.toString()));
                    UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localArrayList);
                    HttpPostTask localHttpPostTask = new HttpPostTask(this, this);
                    Object[] arrayOfObject = new Object[3];
                    // Inquiry endpoint. The confirm screen later posts the payment to pdamPost
                    // with the same argument order.
                    arrayOfObject[0] = "https://api.wallet.example/wallet/rest/payment/inquiryPdamPost";
                    arrayOfObject[1] = Integer.valueOf(2);
                    arrayOfObject[2] = localUrlEncodedFormEntity;
                    localHttpPostTask.execute(arrayOfObject);
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
            }
    }

    @Override
    public void onTaskComplete(Object[] paramArrayOfObject)
    {
        // Only a reply accepted by isValidResponse opens the confirm screen. The raw string is
        // passed on unchanged as "rest_result" for that screen to parse.
        String str = (String)paramArrayOfObject[0];
        System.out.println("##### RESULT : " + str);
        if (AppUtil.isValidResponse(str, this))
        {
            Intent localIntent = new Intent(this, PaymentAirConfirmActivity.class);
            localIntent.putExtra("rest_result", str);
            // This screen stays open underneath. The confirm screen finishes it after a valid
            // payment reply.
            startActivity(localIntent);
        }
    }
}
