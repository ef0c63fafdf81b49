/*
 * Lists the people sharing a split bill, each row showing name, "@" nickname, a read-only amount
 * and, when enabled, a status icon. Items are Contact objects from the caller's list. A tap on a
 * row passes its position and the Contact captured at bind time to the registered listener via
 * SplitBillClickListener.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;
import java.util.List;

public final class SplitBillAdapter extends RecyclerView.Adapter {

	private Context context;
	private List items;
	/**
	 * When true, each row shows an icon for the contact's status; the two-argument constructor
	 * leaves it false.
	 */
	private boolean showStatus = false;
	OnSplitItemClickListener listener;

	public SplitBillAdapter(Context context, List items) {
		this(context, items, false);
	}

	public SplitBillAdapter(Context context, List items, boolean showStatus) {
		this.context = context;
		this.items = items;
		this.showStatus = showStatus;
	}

	public void setListener(OnSplitItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.row_user_splitted_bill, parent, false);
		return new SplitBillViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SplitBillViewHolder viewHolder = (SplitBillViewHolder) holder;
		Contact item = (Contact) items.get(position);

		viewHolder.name.setText(item.getName());
		// For example, nickname "alpha" shows as "@alpha".
		viewHolder.nametag.setText("@" + item.getNickname());
		// The amount is a decimal number, from the receipt's split amounts with "," grouping
		// (e.g. "15,000") or from the server without.
		viewHolder.amount.setText(NumberFormatter.formatAmount(new BigDecimal(item.getAmount().replace(",", ""))));

		// Only "SUCCEED" and "REJECTED", matched exactly, get their own icons; any other status
		// gets ic_warn. With showStatus false the status view's visibility is left as inflated.
		if (showStatus) {
			viewHolder.status.setVisibility(View.VISIBLE);
			if (item.getStatus().equals("SUCCEED"))
				viewHolder.status.setImageResource(R.drawable.ic_pass);
			else if (item.getStatus().equals("REJECTED"))
				viewHolder.status.setImageResource(R.drawable.ic_rejected);
			else
				viewHolder.status.setImageResource(R.drawable.ic_warn);
		}

		viewHolder.container.setOnClickListener(new SplitBillClickListener(this, position, item));
	}

	/**
	 * Each position is its own view type, so holders are reused only for that position.
	 */
	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	final class SplitBillViewHolder extends RecyclerView.ViewHolder {
		private TextView name;
		private TextView nametag;
		private EditText amount;
		private ImageView status;
		private LinearLayout container;

		public SplitBillViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.tvNamaAkun);
			this.nametag = (TextView) itemView.findViewById(R.id.tvNametag);
			this.amount = (EditText) itemView.findViewById(R.id.etAmount);
			this.status = (ImageView) itemView.findViewById(R.id.ivStatus);
			this.container = (LinearLayout) itemView.findViewById(R.id.llContainer);
			// The amount field is display-only: it cannot take focus in touch or non-touch mode,
			// and its single LengthFilter, replacing any filters set by the layout, caps it at 10
			// characters.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(10);
			this.amount.setInputType(97);
			this.amount.setFocusable(false);
			this.amount.setFocusableInTouchMode(false);
			this.amount.setFilters(FilterArray);
		}
	}

	/**
	 * Receives the tapped row's position and its Contact.
	 */
	public interface OnSplitItemClickListener {
		void onSplitItemClicked(final int pos, Contact contact);
	}
}
