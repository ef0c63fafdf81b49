/*
 * Forwards a tap on a redeem row to the adapter's OnRedeemClickListener with the RedeemPoint at
 * the stored position, and ignores taps while no listener is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.RedeemPoint;

final class RedeemClickListener implements View.OnClickListener {
	final RedeemPointAdapter adapter;
	final int position;

	RedeemClickListener(RedeemPointAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			// Argument order is the item first, then the position, unlike the point listener.
			this.adapter.listener.onItemClick((RedeemPoint) this.adapter.items.get(this.position), this.position);
		}
	}
}
