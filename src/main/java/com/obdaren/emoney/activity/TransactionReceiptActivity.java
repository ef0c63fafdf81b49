/*
 * Concrete receipt screen; all its layout, parsing and navigation come unchanged from
 * BaseReceiptActivity.
 */
package com.obdaren.emoney.activity;

import android.os.Bundle;

public class TransactionReceiptActivity extends BaseReceiptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
