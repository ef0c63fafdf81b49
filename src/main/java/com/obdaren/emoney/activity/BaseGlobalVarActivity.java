/*
 * Base for screens that need a logged-in user. onCreate copies the customer id, session id and
 * account number from the UserSession singleton into public fields. When there is no customer id,
 * it shows a toast and starts the startup screen in a cleared new task instead. A ShakeDetector is
 * created only when the session is valid; it is stopped in onPause and started again in onResume,
 * so it listens only while the screen is in the foreground.
 */
package com.obdaren.emoney.activity;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

import com.obdaren.emoney.emoney_activity.EmoneyStartUpActivity;
import com.obdaren.emoney.session.UserSession;
import com.squareup.seismic.ShakeDetector;

public class BaseGlobalVarActivity extends BaseActivity implements ShakeDetector.Listener {

	public Long customerId;
	public String sessionId;
	public String userToken;
	private ShakeDetector shakeDetector;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On this path the fields stay null and this activity is not finished here, so a
		// subclass's onCreate keeps running after super returns.
		if(UserSession.getInstance().getCustomerId() == null){
			Toast.makeText(this, "User session tidak ditemukan, silahkan login kembali", Toast.LENGTH_SHORT).show();
			Intent in = new Intent(this, EmoneyStartUpActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in);
		} else{
			customerId = UserSession.getInstance().getCustomerId();
			sessionId = UserSession.getInstance().getSessionId();
			// userToken holds the session's account number.
			userToken = UserSession.getInstance().getAccountNumber();

			
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start(sensorManager);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The detector is null when onCreate found no session, so both lifecycle hooks check for
		// it first.
		if (shakeDetector != null) shakeDetector.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeDetector != null) shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
	}

	@Override
	public void hearShake() {
	}

	public Long getCustomerId() {
		return customerId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getUserToken() {
		return userToken;
	}

}
