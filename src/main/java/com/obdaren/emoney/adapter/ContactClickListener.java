/*
 * Click handler for one contact row: on tap it passes the Contact at the stored position of the
 * adapter's displayed list to the adapter's listener, or does nothing when none is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.Contact;

final class ContactClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	final int position;

	ContactClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}


	@Override
	public final void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onContactSelected ((Contact)adapter.displayedContacts.get(position));
	}
}
