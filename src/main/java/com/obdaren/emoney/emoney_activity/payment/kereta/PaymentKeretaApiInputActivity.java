/*
 * First step of the train-ticket payment: it shows the payment-code entry screen. The submit
 * listener attached by the binder sends the inquiry, and onTaskComplete forwards a valid response
 * to the confirm screen in the rest_result extra. This activity stays open beneath the confirm
 * screen until that screen finishes it after payment.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class PaymentKeretaApiInputActivity extends BaseActivity implements TaskCompleteListener {
	EditText codeEdit;

	private TextView titleView;
	private ImageView paymentIcon;

	/**
	 * Static handle to the most recently created instance so the confirm screen can finish it;
	 * each onCreate replaces it.
	 */
	public static AppCompatActivity activeInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_tiket_kereta_api);

		paymentIcon = (ImageView)findViewById(R.id.payment_icon);
		paymentIcon.setImageResource(R.drawable.pede_thumb_kai);

		activeInstance = this;
		// Binding attaches the submit listener, which posts the inquiry with this activity as both
		// context and callback.
		ButterKnife.bind(activeInstance);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		setTitle("");

		titleView = (TextView)findViewById(R.id.TitlePage);
		titleView.setText("Pembayaran");
	}

@Override
public void onTaskComplete(Object... mixResult) {
	String result=(String) mixResult[0];
	System.out.println("##### RESULT : "+result);

		// When the response is invalid nothing happens here and the user stays on the input
		// screen.
		if (AppUtil.isValidResponse(result, this)) {
			Intent intent = new Intent(this, PaymentKeretaApiConfirmActivity.class);
			intent.putExtra("rest_result", result);
			startActivity(intent);
		}
	}

}
