package com.obdaren.emoney.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.model.KeyValuePair;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirmation step of a transaction. onCreate reads a rest_result JSON object from the intent,
 * renders its keyValueList as label/value rows and starts a 60-second countdown driven by
 * CountdownTask and ConfirmTimeoutRunnable. A click sends the OTP, inquiryData and the session
 * values from BaseGlobalVarActivity to the REST endpoint through HttpTask. onTaskComplete then
 * either restarts the countdown when requestType is "request" or opens TransactionReceiptActivity.
 * That screen's wantHome or wantLogin result is passed back up through onActivityResult.
 */
public class BaseConfirmActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {
	
	/**
	 * Static, so it is shared by every instance and by any code that reads it; onCreate sets it to
	 * true.
	 */
	public static boolean isActive = false;

	
	protected LinearLayout confirmLayout;
	/**
	 * Raw list of KeyValuePair built by parseKeyValues from the keyValueList field of rest_result.
	 */
	protected List keyValueItems;
	/**
	 * Static, so all instances share the field last assigned in onCreate; its trimmed text is sent
	 * as the pin query parameter, and onTaskComplete clears it after every response.
	 */
	protected static EditText otpEdit;
	protected EditText pinEdit;
	/**
	 * Taken from rest_result and sent back unchanged inside the URL-encoded json parameter.
	 */
	protected String inquiryData;
	
	/**
	 * Appended to the base service path to select the endpoint.
	 */
	private String restPath;
	/**
	 * When it equals "request", a valid response restarts the countdown instead of opening the
	 * receipt.
	 */
	private String requestType;
	
	/**
	 * Appended verbatim after the json parameter, so it has to begin with "&" to form further
	 * query parameters.
	 */
	private String extraParams;
	
	/**
	 * Replaced on every startCountdown call; the previous timer is cancelled first, so at most one
	 * keeps ticking.
	 */
	Timer timer;

	/**
	 * Advanced by 1000 per tick on the Timer thread; reaching 60000 ends the countdown.
	 */
	long elapsedMillis;
	/**
	 * Set to true on the UI thread by the last countdown tick; once it is true, onClick treats
	 * every click except back as a submit.
	 */
	boolean timedOut;
	private String headerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent and kept in a protected field so subclasses can reach the root
		// layout.
		confirmLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.account_base_confirm_page, null);
		setContentView(confirmLayout);

		// Looked up before the JSON is parsed, so it is set even when parsing fails.
		otpEdit = (EditText) findViewById(R.id.otpEdit);
		
		// Requires extras with a rest_result JSON object; with no extras at all, getExtras returns
		// null and this line throws.
		String restResultString = getIntent().getExtras().getString("rest_result");
		try {
			JSONObject restResult = new JSONObject(restResultString);
			// A missing inquiryData or keyValueList key throws JSONException, which skips the row
			// building, the button wiring and the header text.
			inquiryData = restResult.getString("inquiryData");
			String keyValueList = restResult.getString("keyValueList");
			if (keyValueList != null) {
				// If the array is malformed, this holds only the pairs parsed before the error.
				keyValueItems = parseKeyValues(keyValueList);
				
				// get main layout
				LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
				
				LinearLayout linearLayoutList = new LinearLayout(this);
				linearLayoutList.setOrientation(LinearLayout.VERTICAL);
				linearLayoutList.setBackgroundResource(R.color.white);
				linearLayoutList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				// bikin liner layout untuk masing-masing item
				for (Object item : keyValueItems) {
					// Each pair becomes a horizontal row: the key label wraps its content, the
					// value fills the remaining width, both have 20 px margins, and a separator
					// follows the row.
					KeyValuePair keyValuePair = (KeyValuePair) item;
					
					// bikin liniar layout
					LinearLayout linearLayoutItem = new LinearLayout(this);
					linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
					linearLayoutItem.setBackgroundResource(R.color.white);
					linearLayoutItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					
					// bikin text view
					LinearLayout.LayoutParams lpKey = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					TextView textViewKey = (TextView) getLayoutInflater().inflate(R.layout.textview_label, null);
					textViewKey.setText(keyValuePair.getKey());
					lpKey.setMargins(20, 20, 20, 20);
					textViewKey.setLayoutParams(lpKey);
					TextView textViewValue = (TextView) getLayoutInflater().inflate(R.layout.textview_value, null);
					textViewValue.setText(keyValuePair.getValue());
					LinearLayout.LayoutParams lpValue = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// set margin
					lpValue.setMargins(20, 20, 20, 20);
					// set layout param
					textViewValue.setLayoutParams(lpValue);
					
					// atur text view
					linearLayoutItem.addView(textViewKey);
					linearLayoutItem.addView(textViewValue);
					
					// tambahkan ke liner layout utama
					linearLayoutList.addView(linearLayoutItem);
					
					// buat sparator
					View border = new View(this);
					// The height is 1 pixel, not dp, so the separator stays one physical pixel on
					// any density.
					LayoutParams borderParam = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					border.setLayoutParams(borderParam);
					border.setBackgroundResource(R.drawable.form_sparator);
					
					// tambahkan sparator ke main layout
					linearLayoutList.addView(border);
				}
				
				// append ke main layout
				linearLayoutMain.addView(linearLayoutList);
			}
			((LinearLayout) findViewById(R.id.submit_button_confirm)).setOnClickListener(this);
			((Button) findViewById(R.id.backBtn)).setOnClickListener(this);
			((TextView) findViewById(R.id.headertext)).setText(headerTitle);
			pinEdit = (EditText) findViewById(R.id.pinEdit);
			startCountdown();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not parsing succeeded; because startCountdown cancels any existing
		// timer, only one timer is left running.
		startCountdown();
		isActive = true;
		new StringBuilder("HOHO IS ACTIVE : ").append(isActive);
	}
	
	/**
	 * Expects a JSON array of objects that each have string "key" and "value" fields, e.g.
	 * [{"key":"A","value":"1"}] gives one pair. On a parse error it prints the trace and returns
	 * what was collected so far, possibly an empty list.
	 */
	private static List parseKeyValues(String text) {
		List items = new ArrayList();
		
		try {
			JSONArray kvItems = new JSONArray(text);
			for (int i = 0; i < kvItems.length(); i++) {
				items.add(new KeyValuePair(kvItems.getJSONObject(i).getString("key"), kvItems.getJSONObject(i).getString("value")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return items;
	}
	
	/**
	 * The first tick comes after one second and then every second at a fixed rate. elapsedMillis
	 * is not reset here, so a restart continues from the time already counted; onTaskComplete
	 * resets it when a full 60 seconds are wanted.
	 */
	public final void startCountdown(){
		if (timer != null) timer.cancel();
		TimerTask countdownTask = new CountdownTask(this);
		timer = new Timer();
        timer.scheduleAtFixedRate(countdownTask, 1000, 1000);
	}
	
	@Override
	public void onClick(View v) {
		// Example: the back button always takes this branch. The OK button takes it only before
		// the timeout, where a blank OTP is refused. The submit button, and OK after the timeout,
		// go to the else branch, which sends the request without the blank check.
		if(v.getId() != R.id.submit_button_confirm && (!timedOut || v.getId() == R.id.backBtn)){
			if(v.getId() == R.id.okBtn) {
				String otpText = otpEdit.getText().toString();
				if(StringUtils.isNotBlank(otpText)) {
					
					String deviceId = AppUtil.getDeviceId(this);
					StringBuilder url = new StringBuilder();
					
					// Only the JSON part is URL-encoded; customerId, deviceId, sessionId and the
					// OTP are appended as they are. If put or encode throws, the partly built URL
					// is still sent below.
					JSONObject transactionSeal = new JSONObject();
					try {
						transactionSeal.put("inquiryData", inquiryData);
						url.append("https://wallet.example/service/rest"+restPath+"?")
						.append("customerId=").append(customerId)
						.append("&deviceId=").append(deviceId)
						.append("&sessionId=").append(sessionId)
						.append("&pin=").append(otpEdit.getText().toString().trim())
						.append("&json=").append(URLEncoder.encode(transactionSeal.toString(), "UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					if(extraParams != null){
						url.append(extraParams);
					}
					// Passing this as the listener routes the response string to onTaskComplete.
					new HttpTask(this, this).execute(url.toString(), 0);
				} else{
					InfoDialog dialog = new InfoDialog(this);
					// A zero ARGB color is fully transparent, so only the dialog's own layout is
					// visible.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					dialog.show();
					dialog.headerText.setText("Pesan");
					dialog.bodyText.setText("OTP masih kosong");
				}
			}else if (v.getId() == R.id.backBtn) {
				onBackPressed();
			}
		}else{
			// submit button, or the OK button once the countdown has run out
			String deviceId = AppUtil.getDeviceId(this);
			StringBuilder url = new StringBuilder();
			
			JSONObject transactionSeal = new JSONObject();
			try {
				transactionSeal.put("inquiryData", inquiryData);
				url.append("https://wallet.example/service/rest"+restPath+"?")
				.append("customerId=").append(customerId)
				.append("&deviceId=").append(deviceId)
				.append("&sessionId=").append(sessionId)
				.append("&pin=").append(otpEdit.getText().toString().trim())
				.append("&json=").append(URLEncoder.encode(transactionSeal.toString(), "UTF-8"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(extraParams != null){
				url.append(extraParams);
			}
			// Same request as the OK path, built from the same fields.
			new HttpTask(this, this).execute(url.toString(), 0);
		}
	}

	@Override
	public void onTaskComplete(Object... values) {
		// values[0] is the raw response text.
		String result = (String) values[0];
		// Cleared on every response, valid or not, so a retry needs a fresh OTP.
		otpEdit.setText("");
		
		if(AppUtil.isValidResponse(result, this)){
			if("request".equals(requestType)){
				// The timer is never null here, because onCreate always calls startCountdown
				// before any click can send a request. Resetting timedOut and elapsedMillis before
				// restarting gives the user another full 60 seconds.
				timer.cancel();
				timer.purge();
				timedOut	 = false;
				elapsedMillis = 0;
				startCountdown();
			} else {
				// Request code 1 is the case that onActivityResult handles.
				Intent in = new Intent(BaseConfirmActivity.this, TransactionReceiptActivity.class);
				in.putExtra("rest_result", result);
				startActivityForResult(in, 1);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the receipt (request 1) is relayed. wantHome is checked before
		// wantLogin, and any other result leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null && data.getExtras() != null) {
						if (data.getExtras().getString("wantHome") != null) {
							Intent intent = new Intent();
							intent.putExtra("wantHome", "true");
							setResult(RESULT_OK, intent);
							finish();
						} else if (data.getExtras().getString("wantLogin") != null) {
							Intent intent = new Intent();
							intent.putExtra("wantLogin", "true");
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					break;
			}
		}
	}
	
}
