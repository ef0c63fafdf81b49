/*
 * Entry screen of the non-tag-list payment flow. onCreate sets up the toolbar, title and icon, and
 * stores this instance in a static field that PLNPaymentNonTagListConfirmActivity finishes after a
 * successful payment. onTaskComplete checks a response and, when it is valid, opens that
 * confirmation screen with the raw text as its only extra.
 */
package com.obdaren.emoney.emoney_activity.payment.pln;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class PLNPaymentNontagListInputActivity extends BaseActivity implements TaskCompleteListener {

    EditText idPelEdit;

    private TextView titleView;

    // Closed by the confirmation screen once the payment succeeds.
    public static AppCompatActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_pln_nontaglist);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setStatusBarColor(ContextCompat.getColor(PLNPaymentNontagListInputActivity.this, R.color.colorPrimaryDarkPurple));
        }

        // Stored before binding. A later instance replaces the reference, and the confirmation
        // screen finishes whichever instance is stored.
        activityInstance = this;

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setTitle("");

        titleView = (TextView)findViewById(R.id.TitlePage);
        titleView.setText("Pembayaran");

        ImageView paymentIcon = (ImageView)findViewById(R.id.payment_icon);
        paymentIcon.setImageResource(R.drawable.pede_thumb_pln);
    }

    @Override
    public void onTaskComplete(Object... args)
    {
        String result = (String)args[0];

        System.out.println("##### RESULT : " + result);

        // An invalid response leaves this screen open. A valid one opens the confirmation screen
        // on top without finishing this screen.
        if(AppUtil.isValidResponse(result, PLNPaymentNontagListInputActivity.this)){
            Intent intent = new Intent(PLNPaymentNontagListInputActivity.this, PLNPaymentNonTagListConfirmActivity.class);
            // The confirmation screen parses inquiryData and keyValueList from this extra, and it
            // reads no amount.
            intent.putExtra("rest_result", result);
            startActivity(intent);
        }
    }
}
