/*
 * Reuses the receipt screen to show a failure. After BaseReceiptActivity builds its layout and any
 * rest_result rows, this class changes the header to the failure title, hides the success label
 * and appends a separate panel that holds the "message" extra in an error-styled text view. The
 * continue button and back behavior are inherited unchanged.
 */
package com.obdaren.emoney.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pede.emoney.R;

public class TransactionFailedActivity extends BaseReceiptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView header = (TextView) findViewById(R.id.headertext);
		TextView lbl_sukses = (TextView) findViewById(R.id.lbl_sukses);
		header.setText(getString(R.string.header_transaksiGagal));
		lbl_sukses.setVisibility(View.GONE);
		
		// A missing message leaves the text view empty; if rest_result was also supplied, its
		// panel appears above this one.
		String error = getIntent().getExtras().getString("message");
		
		// get main layout
		LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
		
		LinearLayout linearLayoutList = new LinearLayout(this);
		linearLayoutList.setOrientation(LinearLayout.VERTICAL);
		linearLayoutList.setBackgroundResource(R.drawable.nota_center);
		linearLayoutList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		TextView textViewValue = (TextView) getLayoutInflater().inflate(R.layout.textview_error, null);
		textViewValue.setText(error);
		
		// tambahkan ke liner layout utama
		linearLayoutList.addView(textViewValue);
		
		// append ke main layout
		linearLayoutMain.addView(linearLayoutList);
	}
}
