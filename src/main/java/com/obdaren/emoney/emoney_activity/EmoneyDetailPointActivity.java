/*
 * Shows one redeemable point voucher, passed as the serializable "voucher" extra with its cost in
 * the "points" extra, and redeems it after PIN entry. Tapping the redeem area opens
 * PinEntryDialog; onConfirm builds a redeemPoint request from the session getters, device id,
 * points and PIN and runs it through HttpTask. HttpTask reports back to onTaskComplete, which on a
 * valid response shows a loading dialog and posts a Volley request for the account summary, whose
 * listeners receive that dialog. The two tabs swap one text view between description and remarks.
 */
package com.obdaren.emoney.emoney_activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.component.PinEntryDialog;
import com.obdaren.emoney.contact.RedeemPoint;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class EmoneyDetailPointActivity extends BaseGlobalVarActivity implements View.OnClickListener, PinEntryDialog.PinEntryListener, TaskCompleteListener {

	private RedeemPoint voucher;

	private LinearLayout redeemLayout, descriptionTab, termsTab;
	private TextView pointCostText, titleText, descriptionText;
	private SelectableRoundedImageView voucherImage;
	private PinEntryDialog pinDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoney_detail_point);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(ContextCompat.getColor(
					EmoneyDetailPointActivity.this, R.color.colorStatusBarRed));
		}

		pinDialog = new PinEntryDialog(this, this);
		voucher = (RedeemPoint) getIntent().getSerializableExtra("voucher");

		redeemLayout = (LinearLayout) findViewById(R.id.llTukarPoint);
		descriptionTab = (LinearLayout) findViewById(R.id.llPenjelasan);
		termsTab = (LinearLayout) findViewById(R.id.llSyaratKetentuan);
		pointCostText = (TextView) findViewById(R.id.tvPointCost);
		titleText = (TextView) findViewById(R.id.tvTitle);
		descriptionText = (TextView) findViewById(R.id.tvDescription);
		voucherImage = (SelectableRoundedImageView) findViewById(R.id.sriv);

		// The cost shown is the raw "points" string, the same value sent as the amount when
		// redeeming.
		pointCostText.setText(getIntent().getStringExtra("points") + " Points");
		titleText.setText(voucher.getName());
		descriptionText.setText(voucher.getDescription());

		redeemLayout.setOnClickListener(this);
		descriptionTab.setOnClickListener(this);
		termsTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tabs share descriptionText; each tap rewrites it and flips both backgrounds so that
		// exactly one tab appears active.
		if (v == redeemLayout) {
			pinDialog.show();
		} else if (v == descriptionTab) {
			descriptionText.setText(voucher.getDescription());
			descriptionTab.setBackgroundResource(R.drawable.bg_penjelasan_syarat_ketentuan_point_active);
			termsTab.setBackgroundResource(R.drawable.bg_penjelasan_syarat_ketentuan_point_inactive);
		} else if (v == termsTab) {
			descriptionText.setText(voucher.getRemarks());
			termsTab.setBackgroundResource(R.drawable.bg_penjelasan_syarat_ketentuan_point_active);
			descriptionTab.setBackgroundResource(R.drawable.bg_penjelasan_syarat_ketentuan_point_inactive);
		}
	}

	@Override
	public void onTaskComplete(Object... params) {
		// params[0] must be the response body as a String; any other type fails the cast.
		String result = (String) params[0];
		Log.e("Rest Result", result);

		// Only a response AppUtil accepts goes further; otherwise this method does nothing more.
		if(AppUtil.isValidResponse(result, this)) {

			// The same dialog goes to both Volley listeners, so whichever one runs can act on it.
			final LoadingDialog dialog = new LoadingDialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.messageText.setText("Mengakses Pede");

			String url = "https://emoney.example/wallet/rest/account/emoneySummaryPost";

			// A new request queue is created for each completed redeem call.
			com.android.volley.toolbox.Volley.newRequestQueue(this).add(new EmoneyDetailPointRequest(this, url, new EmoneyDetailPointResponseListener(this, dialog), new EmoneyDetailPointErrorListener(this, dialog)));
		}
	}

	@Override
	public final void onConfirm(String enteredPin) {
		String deviceId = AppUtil.getDeviceId(this);
		// Parameters follow a fixed order, e.g. customerId 7 and points "100" give
		// .../customerPoint/redeemPoint?customerId=7&sessionId=...&deviceId=...&amount=100&accountNumber=...&pin=....
		StringBuilder builder = new StringBuilder("https://emoney.example/wallet/rest/customerPoint");
		builder.append("/redeemPoint?");
		builder.append("customerId=").append(getCustomerId()).append("&")
				.append("sessionId=").append(getSessionId()).append("&")
				.append("deviceId=").append(deviceId).append("&")
				.append("amount=").append(getIntent().getStringExtra("points")).append("&")
				.append("accountNumber=").append(getUserToken()).append("&")
				.append("pin=").append(enteredPin);
		// Skips the request when the activity is already closing, so no task reports back to a
		// finishing activity.
		if(!isFinishing()) {
			new HttpTask(this, this).execute(builder.toString(), 0);
		}
	}

	@Override
	public final void onCancel() {
		// Cancel only dismisses the dialog, and no request is made.
		pinDialog.dismiss();
	}
}
