/*
 * Filters the contact adapter by name. An empty query yields the master list itself; otherwise the
 * lower-cased query goes to filterContacts. The published result replaces the adapter's displayed
 * list and triggers a full redraw.
 */
package com.obdaren.emoney.adapter;

import android.widget.Filter;

import java.util.List;

final class ContactFilter extends Filter {

	final ContactAdapter adapter;

	ContactFilter(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final Filter.FilterResults performFiltering(CharSequence query) {
		List filtered;

		if (query.length() == 0)
			filtered = adapter.allContacts;
		else
			filtered = adapter.filterContacts(query.toString().toLowerCase());

		FilterResults results = new Filter.FilterResults();
		results.values = filtered;
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
		adapter.displayedContacts = (List)results.values;
		adapter.notifyDataSetChanged();
	}
}
