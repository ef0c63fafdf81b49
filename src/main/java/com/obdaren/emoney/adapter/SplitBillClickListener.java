/*
 * Click handler for one split-bill row: it keeps the position and Contact from bind time and
 * passes both to the adapter's listener on tap, ignoring taps when no listener is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.Contact;

final class SplitBillClickListener implements View.OnClickListener {

	final SplitBillAdapter adapter;
	final int position;
	final Contact item;

	SplitBillClickListener(SplitBillAdapter adapter, int position, Contact item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onSplitItemClicked(position, item);
	}
}
