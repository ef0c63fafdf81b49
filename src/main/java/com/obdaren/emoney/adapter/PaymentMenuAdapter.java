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

/**
 * Lists OrderDetails payment products; each row's tag holds its OrderDetails for the click
 * handler.
 */
public final class PaymentMenuAdapter extends RecyclerView.Adapter {
	private List items;
	Context context;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
		PaymentMenuViewHolder localViewHolder = (PaymentMenuViewHolder) paramViewHolder;
		OrderDetails localOrderDetails = (OrderDetails) this.items.get(paramInt);

		// The icon is picked by exact, case-sensitive product name. Any name not listed here,
		// including unknown water companies, gets the PLN icon.
		if (localOrderDetails.getAccountNumber().toString().equals("Aetra")) {
			localViewHolder.iconView.setImageResource(R.drawable.pede_thumb_aet);
		} else if (localOrderDetails.getAccountNumber().toString().equals("Air Palyja")) {
			localViewHolder.iconView.setImageResource(R.drawable.pede_thumb_palyja);
		} else if (localOrderDetails.getAccountNumber().toString().equals("PDAM Surabaya")) {
			localViewHolder.iconView.setImageResource(R.drawable.pede_thumb_pdam);
		} else if (localOrderDetails.getAccountNumber().toString().equals("PDAM Semarang")) {
			localViewHolder.iconView.setImageResource(R.drawable.pede_thumb_pdam);
		} else {
			localViewHolder.iconView.setImageResource(R.drawable.pede_thumb_pln);
		}

		localViewHolder.titleView.setText(localOrderDetails.getAccountNumber());
		localViewHolder.descView.setText(localOrderDetails.getCustomerName());
		// The tag is set on every bind. The click listener is created only once per holder, so it
		// reads the current row from the tag and not from a captured position.
		localViewHolder.container.setTag(localOrderDetails);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
		return new PaymentMenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.payment_menu_row, paramViewGroup, false));
	}

	public PaymentMenuAdapter(Context paramContext, List paramList) {
		this.context = paramContext;
		this.items = paramList;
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

		/**
		 * The inflated row's root view must itself be a LinearLayout, because it is cast and used
		 * as the click target.
		 */
		private PaymentMenuViewHolder(View paramView) {
			super(paramView);
			this.container = ((LinearLayout) paramView);
			this.titleView = ((TextView) paramView.findViewById(R.id.menu_title));
			this.descView = ((TextView) paramView.findViewById(R.id.menu_desc));
			this.iconView = ((ImageView) paramView.findViewById(R.id.payment_icon));
			this.container.setOnClickListener(new PaymentMenuItemClickListener(this, PaymentMenuAdapter.this));
		}
	}
}
