/*
 * Hosts a two-step payment flow in one container, showing ScanPaymentFragment first and then
 * PinConfirmFragment, and switches visibility rather than replacing fragments. stepIndex counts
 * forward steps: showConfirmFragment advances it, and onBackPressed walks it back, finishing the
 * activity only from step 0. The session getters expose the base activity's customer, session and
 * token fields, and scanResult is a public field the activity itself leaves empty.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.payment2.PinConfirmFragment;
import com.obdaren.emoney.emoney_fragment.payment2.ScanPaymentFragment;
import com.pede.emoney.R;

public class EmoneyConfirmPembayaranScanQRActivity extends BaseGlobalVarActivity {

	private ScanPaymentFragment scanFragment = new ScanPaymentFragment();
	private PinConfirmFragment confirmFragment = new PinConfirmFragment();

	private int stepIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// steps are built anew on recreation; restored copies would stack on them
		super.onCreate(null);
		setContentView(R.layout.activity_emoney_confirm_pembayaran_scan_qr);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("");
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
		}

		// Both fragments are added once and afterwards only shown or hidden, so each keeps its
		// state while the user moves between steps.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, scanFragment)
				.add(R.id.container, confirmFragment)
				.show(scanFragment)
				.hide(confirmFragment)
				.commit();
	}

	/**
	 * Called while the scan step is showing. Each call raises stepIndex, so two calls need two
	 * back presses before the scan step returns.
	 */
	public final void showConfirmFragment() {
		stepIndex++;
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
				.show(confirmFragment)
				.hide(scanFragment)
				.commit();
	}

	public String scanResult = "";

	@Override
	public final Long getCustomerId() {
		return customerId;
	}

	@Override
	public final String getSessionId() {
		return sessionId;
	}

	@Override
	public final String getUserToken() {
		return userToken;
	}

	@Override
	public void onBackPressed() {
		// At step 0 back closes the activity; otherwise it steps back, and only reaching 0 shows
		// the scan fragment again. For example, stepIndex 1 goes to 0 and swaps the views, while
		// stepIndex 2 goes to 1 with no visible change.
		if(stepIndex == 0) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}
		else {
			stepIndex--;
			if(stepIndex == 0) {
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
						.show(scanFragment)
						.hide(confirmFragment)
						.commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
