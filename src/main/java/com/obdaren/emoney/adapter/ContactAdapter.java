/*
 * Shows the session's account contacts as a searchable RecyclerView list. The constructor copies
 * the accounts into a master list and a displayed list; rows bind from the displayed list, which
 * ContactFilter replaces after each search. ContactClickListener reads the displayed list at tap
 * time to hand the chosen Contact to the listener, and removeContacts keeps both lists in step.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContactAdapter extends RecyclerView.Adapter implements Filterable{

	/**
	 * Rows read from this list; ContactFilter replaces the reference after each search.
	 */
	List displayedContacts;
	List allContacts;
	private Context context;
	/**
	 * Called by ContactClickListener on a row tap; while null, taps do nothing.
	 */
	OnContactSelectedListener listener;

	public ContactAdapter(Context context) {
		this.context = context;

		this.displayedContacts = new ArrayList<>();
		this.allContacts = new ArrayList<>();
		this.displayedContacts.addAll(UserSession.getInstance().getAccounts());
		this.allContacts.addAll(UserSession.getInstance().getAccounts());
		// Only the displayed copy is sorted, by name ignoring case; filter results keep the master
		// list's order instead.
		Collections.sort(this.displayedContacts, new ContactNameComparator(this));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.row_home_kontak, parent, false);
		return new ContactViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ContactViewHolder viewHolder = (ContactViewHolder)holder;

		if(((Contact) this.displayedContacts.get(position)).getPhoto()!=null) {
			viewHolder.avatar.setImageBitmap(((Contact) this.displayedContacts.get(position)).getPhoto());
			viewHolder.tempAvatar.setVisibility(View.GONE);
		} else
			viewHolder.tempAvatar.setVisibility(View.VISIBLE);
		viewHolder.radioButton.setVisibility(View.GONE);

		viewHolder.name.setText(((Contact) this.displayedContacts.get(position)).getName());
		viewHolder.nametag.setText(((Contact) this.displayedContacts.get(position)).getPhone());

		// The listener keeps the bind-time position and looks it up in displayedContacts when
		// tapped.
		viewHolder.container.setOnClickListener(new ContactClickListener(this, position));
	}

	/**
	 * Removes by equals from both lists, then redraws all rows. After an empty-query filter both
	 * fields hold the same list, so the second removeAll finds nothing left.
	 */
	public final void removeContacts(List list) {
		this.allContacts.removeAll(list);
		this.displayedContacts.removeAll(list);
		this.notifyDataSetChanged();
	}

	public final void setListener(OnContactSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Each position is its own view type, so a holder is only reused for the row at the same
	 * position.
	 */
	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final int getItemCount() {
		return this.displayedContacts.size();
	}

	@Override
	public final Filter getFilter() {
		return new ContactFilter(this);
	}

	/**
	 * Expects an already lower-cased query and keeps contacts whose lower-cased name contains it,
	 * e.g. query "ph" keeps "Alpha". The result is a new list in master-list order.
	 */
	protected final List filterContacts(String query) {
		List filtered = new ArrayList<Contact>();

		for (Object o : allContacts) {
			Contact contact = (Contact) o;
			if (contact.getName().toLowerCase().contains(query))
				filtered.add(contact);
		}

		return filtered;
	}

	public interface OnContactSelectedListener {
		public void onContactSelected(Contact contact);
	}

	final class ContactViewHolder extends RecyclerView.ViewHolder{
		public CircleImageView avatar;
		public TextView name;
		public TextView nametag;
		public RadioButton radioButton;
		public LinearLayout container;
		public ImageView tempAvatar;

		public ContactViewHolder(View itemView) {
			super(itemView);
			this.avatar = (CircleImageView) itemView.findViewById(R.id.ivKontak);
			this.name = (TextView) itemView.findViewById(R.id.tvKontak);
			this.nametag = (TextView) itemView.findViewById(R.id.tvNametag);
			this.radioButton = (RadioButton) itemView.findViewById(R.id.rbKontak);
			this.container = (LinearLayout) itemView.findViewById(R.id.llContainer);
			this.tempAvatar = (ImageView) itemView.findViewById(R.id.tempIvKontak);
		}
	}
}
