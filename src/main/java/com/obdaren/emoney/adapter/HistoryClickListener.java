/*
 * Click handler for one history row: on tap it hands the item at the stored position in the
 * adapter's items to the adapter's listener, and does nothing when no listener is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.TransactionHistoryItem;

final class HistoryClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	final int position;

	HistoryClickListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onTransactionSelected((TransactionHistoryItem)this.adapter.items.get(position));
	}
}
