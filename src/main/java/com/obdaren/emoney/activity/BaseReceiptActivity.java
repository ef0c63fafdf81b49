/*
 * Receipt screen. onCreate parses a rest_result JSON array of key/value objects and renders it on
 * a receipt panel. Pairs whose key is "#center#" become full-width note rows, and the "No Ref",
 * "Tanggal" and "Berita" keys get special spacing. The continue button and the back key both go
 * through onBackPressed. That method either restarts at the home screen in a new task or expires
 * the UserSession and returns wantHome to the caller. Subclasses call super first and then adjust
 * the header or add their own panels.
 */
package com.obdaren.emoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.model.KeyValuePair;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseReceiptActivity extends BaseGlobalVarActivity implements View.OnClickListener { 

	
	/**
	 * Inflated without a parent and kept in a protected field so subclasses can reach it.
	 */
	protected RelativeLayout receiptLayout;
	/**
	 * Raw list of KeyValuePair in the order the array lists them.
	 */
	protected List receiptItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		receiptLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.account_base_receipt_page, null);
		setContentView(receiptLayout);
		
		TextView header = (TextView) findViewById(R.id.headertext);
		TextView lbl_sukses = (TextView) findViewById(R.id.lbl_sukses);
		// Default title; subclasses set their own after super.onCreate returns.
		header.setText(getString(R.string.header_jurnalTransaksi));
		header.setPadding(0, 0, 0, 0);
		
		// Here rest_result is a JSON array, unlike the JSON object the confirm screen reads. It
		// may be absent, but the intent must carry some extras.
		String restResult = getIntent().getExtras().getString("rest_result");
		// The success label is hidden only when showStatus is present and false; when the extra is
		// missing, the label stays visible.
		if(getIntent().hasExtra("showStatus"))
			if(!getIntent().getBooleanExtra("showStatus", true))
				lbl_sukses.setVisibility(View.GONE);
		
		// Without a result, no panel is added, but the continue button is still wired below.
		if (restResult != null) {
			receiptItems = parseKeyValues(restResult);
			
			// get main layout
			LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
			
			LinearLayout linearLayoutList = new LinearLayout(this);
			linearLayoutList.setOrientation(LinearLayout.VERTICAL);
			linearLayoutList.setBackgroundResource(R.drawable.nota_center);
			linearLayoutList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			// bikin liner layout untuk masing-masing item
			for (Object item : receiptItems) {
				// A "#center#" key marks a note: only its value is shown, in its own row with no
				// label.
				KeyValuePair keyValuePair = (KeyValuePair) item;
				
				// kalau item adalah note
				if("#center#".equals(keyValuePair.getKey())) {
					
					// bikin liniar layout
					LinearLayout linearLayoutItem = new LinearLayout(this);
					linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
					linearLayoutItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					
					// bikin text view
					TextView noteText = (TextView) getLayoutInflater().inflate(R.layout.textview_note, null);
					noteText.setText(keyValuePair.getValue());
					
					// atur text view
					linearLayoutItem.addView(noteText);
					
					// tambahkan ke liner layout utama
					linearLayoutList.addView(linearLayoutItem);
					
				} else {
					// bikin liniar layout untuk line item
					LinearLayout linearLayoutItem = new LinearLayout(this);
					// Normal rows are inset by 20 px on each side; the value text gets a 20 px
					// left margin and a 5 px bottom margin by default.
					LinearLayout.LayoutParams lpLinLayParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lpLinLayParam.setMargins(20, 0, 20, 0);
					linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
					linearLayoutItem.setLayoutParams(lpLinLayParam);
					linearLayoutItem.setGravity(Gravity.CENTER_HORIZONTAL);
					
					// bikin text view untuk label
					TextView textViewLabel = (TextView) getLayoutInflater().inflate(R.layout.textview_label, null);
					textViewLabel.setText(keyValuePair.getKey());
					// bikin text view untuk value
					TextView textViewValue = (TextView) getLayoutInflater().inflate(R.layout.textview_value, null);
					textViewValue.setText(keyValuePair.getValue());
					LinearLayout.LayoutParams lpValue = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lpValue.setMargins(20, 0, 0, 5);
					textViewValue.setLayoutParams(lpValue);
					
					// These two keys are merged into one centered "key: value" line, and the
					// separate label is hidden.
					if("No Ref".equalsIgnoreCase(keyValuePair.getKey().toString()) || "Tanggal".equalsIgnoreCase(keyValuePair.getKey().toString())){
						StringBuilder sb = new StringBuilder();
						sb.append(keyValuePair.getKey()).append(": ").append(keyValuePair.getValue());
						textViewLabel.setVisibility(View.GONE);
						textViewValue.setText(sb);
						textViewValue.setGravity(Gravity.CENTER);
						
					}
					// The checks run in order and the last match wins. Tanggal and Berita get a 75
					// px bottom gap, and No Ref then goes back to 0, so a receipt's sections are
					// split after Tanggal and Berita.
					if("Tanggal".equalsIgnoreCase(keyValuePair.getKey().toString()) || "Berita".equalsIgnoreCase(keyValuePair.getKey().toString())){
						lpValue.setMargins(20, 0, 0, 75);
						textViewValue.setLayoutParams(lpValue);
					}
					if("No Ref".equalsIgnoreCase(keyValuePair.getKey().toString())){
						lpValue.setMargins(20, 0, 0, 0);
						textViewValue.setLayoutParams(lpValue);
					}
					// A pair with an empty key and an empty value drops the default margins
					// entirely.
					if("".equals(keyValuePair.getKey()) && "".equals(keyValuePair.getValue())){
						lpValue.setMargins(0, 0, 0, 0);
						textViewValue.setLayoutParams(lpValue);
					}
					// atur text view
					linearLayoutItem.addView(textViewLabel);
					linearLayoutItem.addView(textViewValue);
					
					// tambahkan ke liner layout utama
					linearLayoutList.addView(linearLayoutItem);
				}
			}
			
			// append ke main layout
			linearLayoutMain.addView(linearLayoutList);
		}
		
		((LinearLayout) findViewById(R.id.btnlanjut2)).setOnClickListener(this);
	}

	@Override
	public void onBackPressed(){
		// This path starts the home screen in a cleared new task and sets no result. The other
		// path sets the fade, expires the shared UserSession and returns wantHome to the caller,
		// which BaseConfirmActivity passes on up.
		if(getIntent().hasExtra("forceHomeWhenClosed")){
			Intent in = new Intent(this, EmoneyHomeActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in);
		} else {
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			Intent intent = new Intent();
			intent.putExtra("wantHome", "true");
			
			UserSession.getInstance().expire();
			
			setResult(RESULT_OK, intent);
			finish();
		}
	}
    
	/**
	 * Same format as the confirm screen's parser; a JSON object instead of an array gives an empty
	 * list, and a bad element keeps only the pairs parsed before it.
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
	
	@Override
	public void onClick(View view) {
		// The continue button behaves exactly like the back key.
		if (view.getId() == R.id.btnlanjut2) {
			onBackPressed();
		}
	}
}
