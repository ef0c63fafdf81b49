/*
 * Handles a tap on a point row by passing its position and the PointItem at that position to the
 * adapter's listener, and does nothing while no listener is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.PointItem;

final class PointClickListener implements View.OnClickListener {
	final PointCanTakeAdapter adapter;
	final int position;

	PointClickListener(PointCanTakeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			// The item is looked up when clicked, not when bound.
			this.adapter.listener.onItemClick(this.position, (PointItem) this.adapter.items.get(this.position));
		}
	}
}
