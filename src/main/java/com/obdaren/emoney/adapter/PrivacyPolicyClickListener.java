/*
 * Opens the privacy policy screen when tapped, starting it with the host MenuAdapter's context and
 * no extras.
 */
package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.EmoneyKebijakanPrivasiActivity;

final class PrivacyPolicyClickListener implements View.OnClickListener {
	final MenuAdapter host;

	PrivacyPolicyClickListener(MenuAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.host.context, EmoneyKebijakanPrivasiActivity.class);
		this.host.context.startActivity(intent);
	}
}
