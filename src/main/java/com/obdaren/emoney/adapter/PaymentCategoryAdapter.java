/*
 * Shows a fixed grid of payment categories, where each cell pairs a label from one array with the
 * icon at the same index of a parallel array. Binding attaches a CategoryClickListener holding the
 * position, and that listener opens the payment menu. The item count comes from the label array,
 * so the icon array must hold at least as many entries. Cell height is derived from the size
 * passed to the constructor.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pede.emoney.R;

public final class PaymentCategoryAdapter extends RecyclerView.Adapter {
	/**
	 * Order matters: index i here matches icon i below and is the position sent on click.
	 */
	private String[] categoryNames = {"Ponsel dan Paket Data", "Listrik dan Air", "Telkom", "BPJS", "Tiket Perjalanan", "TV Kabel Langganan", "Patungan", "Kirim Hadiah", "Donasi"};
	private int spanCount = 0;
	private int itemSize = 0;
	/**
	 * Parallel to categoryNames; both hold nine entries.
	 */
	private int[] iconResIds = {R.drawable.pede_ic_ponsel, R.drawable.pede_ic_listrik, R.drawable.pede_ic_telkom,
			R.drawable.bpjs, R.drawable.pede_ic_tiket, R.drawable.pede_ic_tv, R.drawable.pede_ic_split,
			R.drawable.pede_ic_gift, R.drawable.pede_ic_charity};
	/**
	 * Package-visible so CategoryClickListener can start activities with it.
	 */
	Context context;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
		viewHolder.titleView.setText(this.categoryNames[position]);
		viewHolder.iconView.setImageResource(this.iconResIds[position]);
		// A new listener is created on every bind and replaces any earlier one on a recycled cell.
		viewHolder.container.setOnClickListener(new CategoryClickListener(this, position));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_pembayaran, parent, false));
	}

	public PaymentCategoryAdapter(Context context, int spanCount, int itemSize) {
		this.context = context;
		this.spanCount = spanCount;
		// Stored minus 3, and the view holder later divides by 3; e.g. a size of 303 becomes 300,
		// giving cells 100 tall.
		this.itemSize = (itemSize - 3);
	}

	@Override
	public final int getItemCount() {
		return this.categoryNames.length;
	}

	@Override
	public final int getItemViewType(int position) {
		// Each position reports its own view type, so a holder built for one position is not
		// reused for another.
		return position;
	}

	final class CategoryViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public ImageView iconView;
		public LinearLayout container;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			this.titleView = ((TextView) itemView.findViewById(R.id.tvPembayaran));
			this.iconView = ((ImageView) itemView.findViewById(R.id.ivPembayaranIcon));
			this.container = ((LinearLayout) itemView.findViewById(R.id.llContainer));
			// each cell takes a third of the available size, content centered vertically
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PaymentCategoryAdapter.this.itemSize / 3);
			this.container.setLayoutParams(layoutParams);
			this.container.setOrientation(LinearLayout.VERTICAL);
			this.container.setGravity(Gravity.CENTER);
		}
	}
}
