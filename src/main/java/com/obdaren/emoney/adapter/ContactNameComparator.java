/*
 * Orders contacts by name ignoring case, so "alpha" sorts before "Beta", which plain compareTo
 * would not do.
 */
package com.obdaren.emoney.adapter;

import java.util.Comparator;

final class ContactNameComparator implements Comparator<com.obdaren.emoney.contact.Contact> {

	final ContactAdapter adapter;

	ContactNameComparator(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final int compare(com.obdaren.emoney.contact.Contact a, com.obdaren.emoney.contact.Contact b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
