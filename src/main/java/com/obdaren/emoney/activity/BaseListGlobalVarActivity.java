/*
 * Session-checking base for list screens. When there is no customer id, or when the screen comes
 * back after more than ten minutes in the background, it finishes with a wantLogin result so the
 * caller can send the user to log in.
 */
package com.obdaren.emoney.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obdaren.emoney.session.UserSession;

public class BaseListGlobalVarActivity extends BaseActivity {

	protected Long customerId;
	protected String sessionId;
	protected String userToken;

	/**
	 * Set when the object is created, so the onResume that follows onCreate never counts as idle.
	 */
	long lastActiveTime = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity finishes right away, and the session fields stay null.
		if (UserSession.getInstance().getCustomerId() == null) {
			Intent intent = new Intent();
			intent.putExtra("wantLogin", "true");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			customerId = UserSession.getInstance().getCustomerId();
			sessionId = UserSession.getInstance().getSessionId();
			userToken = UserSession.getInstance().getAccountNumber();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The idle time is measured from the last onPause.
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: a screen paused at t and resumed at t + 600001 ms finishes; one resumed at
		// exactly t + 600000 ms stays open.
		if ((System.currentTimeMillis() - lastActiveTime) > (10 * 60 * 1000)) { // idle
																				// >
																				// 10
																				// minutes
			Intent intent = new Intent();
			intent.putExtra("wantLogin", "true");
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
