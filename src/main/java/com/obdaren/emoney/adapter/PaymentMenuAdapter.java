/*
 * Lists payment products from a list of OrderDetails, picking an icon by exact product name and
 * showing the name and description. Binding stores the item as the row view's tag. A single click
 * listener, created with each holder, reads that tag back, so it always acts on whichever item is
 * currently bound. The list is held by reference and its size drives the item count.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.model.OrderDetails;
import com.pede.emoney.R;

import java.util.List;

public final class PaymentMenuAdapter extends RecyclerView.Adapter {
	/**
	 * Raw list; each element must be an OrderDetails or binding fails on the cast.
	 */
	private List items;
	Context context;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PaymentMenuViewHolder viewHolder = (PaymentMenuViewHolder) holder;
		OrderDetails orderDetails = (OrderDetails) this.items.get(position);

		// Comparison is exact and case-sensitive; any name not matched, including one differing
		// only in case, falls through to the default icon.
		if (orderDetails.getProductName().toString().equals("Aetra")) {
			viewHolder.iconView.setImageResource(R.drawable.pede_thumb_aet);
		} else if (orderDetails.getProductName().toString().equals("Air Palyja")) {
			viewHolder.iconView.setImageResource(R.drawable.pede_thumb_palyja);
		} else if (orderDetails.getProductName().toString().equals("PDAM Surabaya")) {
			viewHolder.iconView.setImageResource(R.drawable.pede_thumb_pdam);
		} else if (orderDetails.getProductName().toString().equals("PDAM Semarang")) {
			viewHolder.iconView.setImageResource(R.drawable.pede_thumb_pdam);
		} else {
			// Default icon for every other product name.
			viewHolder.iconView.setImageResource(R.drawable.pede_thumb_pln);
		}

		viewHolder.titleView.setText(orderDetails.getProductName());
		viewHolder.descView.setText(orderDetails.getDescription());
		// PaymentMenuItemClickListener reads this tag on tap; without it the click would see null.
		viewHolder.container.setTag(orderDetails);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PaymentMenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.payment_menu_row, parent, false));
	}

	public PaymentMenuAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	final class PaymentMenuViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public TextView titleView;
		public TextView descView;
		public ImageView iconView;

		private PaymentMenuViewHolder(View itemView) {
			super(itemView);
			this.container = ((LinearLayout) itemView);
			this.titleView = ((TextView) itemView.findViewById(R.id.menu_title));
			this.descView = ((TextView) itemView.findViewById(R.id.menu_desc));
			this.iconView = ((ImageView) itemView.findViewById(R.id.payment_icon));
			// Attached once per holder rather than per bind, so it depends on the tag set in
			// onBindViewHolder.
			this.container.setOnClickListener(new PaymentMenuItemClickListener(this, PaymentMenuAdapter.this));
		}
	}
}
