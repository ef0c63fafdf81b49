/*
 * First screen of the postpaid flow. It shows the title and icon, and ButterKnife binds the
 * customer-id field and the submit listener, which posts the inquiry. The reply comes back to
 * onTaskComplete, which opens the confirm screen with it. A static reference to this screen lets
 * the confirm screen close it once payment succeeds.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class PaymentPLNPostpaidInputActivity extends BaseActivity implements TaskCompleteListener {
    private TextView titleText;
    private ImageView paymentIcon;

    /**
     * Set to this screen in onCreate so the confirm screen can finish it after a payment. It keeps
     * pointing at the last created instance.
     */
    public static AppCompatActivity currentActivity;
    EditText idPelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pln_postpaid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
        }

        currentActivity = this;

        // bind the views and click listeners, then set up the toolbar
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setTitle("");

        paymentIcon = (ImageView) findViewById(R.id.payment_icon);
        titleText = (TextView) findViewById(R.id.TitlePage);
        titleText.setText("Pembayaran");
        paymentIcon = (ImageView) findViewById(R.id.payment_icon);
        paymentIcon.setImageResource(R.drawable.pede_thumb_pln);
    }

    @Override
    public void onTaskComplete(Object... result) {
        // The first result is taken to be the reply text.
        String res = (String) result[0];
        System.out.println("##### RESULT : " + res);

        // A valid inquiry reply is passed on whole to the confirm screen, which reads inquiryData
        // and keyValueList from it. This screen stays on the stack beneath it.
        if (AppUtil.isValidResponse(res, this)) {
            Intent intent = new Intent(PaymentPLNPostpaidInputActivity.this, PaymentPLNPostpaidConfirmActivity.class);
            intent.putExtra("rest_result", res);
            startActivity(intent);
        }
    }
}
