/*
 * Second step of the train-ticket payment: it shows the details returned by the inquiry and posts
 * the user's PIN to complete the payment. onCreate parses the JSON passed in the rest_result
 * extra, keeps its inquiryData string and renders the keyValueList rows. onClick checks the PIN
 * and sends inquiryData with the session values through HttpPostTask, which calls back
 * onTaskComplete. On a valid response it opens the receipt screen and finishes the menu, input and
 * confirm activities together.
 */
package com.obdaren.emoney.emoney_activity.payment.kereta;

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

public class PaymentKeretaApiConfirmActivity extends EmoneyConfirmActivity implements TaskCompleteListener {

	/**
	 * Both fields are assigned by the view binder during ButterKnife.bind and set to null again by
	 * unbind.
	 */
	LinearLayout contentLayout;
	EditText pinEdit;

	private TextView titleView;
	/**
	 * Inquiry value echoed back unchanged in the payment request; it stays null if the extras
	 * cannot be parsed.
	 */
	private String inquiryData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_confirm);
		// Binding must come after setContentView so that every required id can be found.
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		setTitle("");

		titleView = (TextView)findViewById(R.id.TitlePage);
		titleView.setText("Pembayaran");

		// Missing extras, bad JSON or a missing key are only printed; the screen then shows no
		// detail rows.
		try {
			String jsonString = getIntent().getExtras().getString("rest_result");

			JSONObject requestJson = new JSONObject(jsonString);
			inquiryData = requestJson.getString("inquiryData");

			JSONArray detailArray = requestJson.getJSONArray("keyValueList");

			addDetailRows(contentLayout, detailArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.submit_button:
				// Only an empty PIN is rejected here; text made only of spaces is still sent.
				if (pinEdit.getText().toString().equals("")) {
					final InfoDialog infoDialog = new InfoDialog(this);
					infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					infoDialog.show();
					infoDialog.headerText.setText(getString(R.string.label_pesan));
					infoDialog.bodyText.setText(getString(R.string.message_kode_pribadi_kosong));
				} else {
					try {
						JSONObject requestJson = new JSONObject();
						requestJson.put("inquiryData", inquiryData);

						// URL-encoded form body; the PIN travels as its own field, not inside the
						// json payload.
						List<NameValuePair> params = new ArrayList<>();
						params.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
						params.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(this)));
						params.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
						params.add(new BasicNameValuePair("json", requestJson.toString()));
						params.add(new BasicNameValuePair("pin", pinEdit.getText().toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);

						// The post runs asynchronously and its result arrives later in
						// onTaskComplete.
						new HttpPostTask(this,this).execute("https://api.example/emoney/rest/payment/trainPost", 2, entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;


			case R.id.cancel_button:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onTaskComplete(Object... mixResult) {
		// The first callback value is the response body as a String.
		String result=(String) mixResult[0];
		System.out.println("##### RESULT : "+result);

		// When isValidResponse rejects the result, this method does nothing further and the screen
		// stays open.
		if (AppUtil.isValidResponse(result, this)) {
			Intent intent = new Intent(this, EmoneyTransactionReceiptActivity.class);
			// The receipt screen receives a transaction code under transaksi and the raw response
			// under rest_result.
			intent.putExtra("transaksi", 6);
			intent.putExtra("rest_result", result);
			startActivity(intent);

			// Close the rest of the payment flow once the receipt is shown
			PaymentMenuActivity.menuActivity.finish();
			// Uses static references set in those activities' onCreate, so both must have been
			// created earlier in this flow.
			PaymentKeretaApiInputActivity.activeInstance.finish();
			finish();
		}
	}
}
