/*
 * Lists gift templates, each row showing a formatted fee, a description and a remote image loaded
 * by Glide. Items are AccountInfo objects in the caller's list, indexed by position; each row's
 * container gets a GiftClickListener built from this adapter and the bind-time position.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;
import java.util.List;

public final class GiftAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy; each element must be an AccountInfo.
	 */
	List items;
	/**
	 * Receives the chosen gift; set through setListener.
	 */
	OnGiftSelectedListener listener;

	public GiftAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	public interface OnGiftSelectedListener {
		public void onGiftSelected(AccountInfo gift);
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public GiftAdapter setListener(OnGiftSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.row_select_gift_template, parent, false);
		return new GiftViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		GiftViewHolder viewHolder = (GiftViewHolder) holder;
		// The fee must parse as a decimal number, or BigDecimal throws
		// NumberFormatException.
		BigDecimal giftFee = new BigDecimal(((AccountInfo)items.get(position)).getFee());
		// For example, a fee of "5000" shows as "Rp. " followed by NumberFormatter's rendering of
		// 5000.
		viewHolder.fee.setText("Rp. " + NumberFormatter.formatAmount(giftFee));
		viewHolder.description.setText(((AccountInfo)items.get(position)).getDescription());

		String url = ((AccountInfo)items.get(position)).getImagePath();
		// The image path is appended exactly as given, with no separator added between host and
		// path.
		url = "https://server.example"+url;

		// Glide loads asynchronously into the row's image view; DiskCacheStrategy.ALL keeps both
		// the downloaded data and the decoded result on disk for later binds.
		Glide.with(context)
				.load(url)
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
				.into(viewHolder.image);


		viewHolder.container.setOnClickListener(new GiftClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	final class GiftViewHolder extends RecyclerView.ViewHolder{
		private SelectableRoundedImageView image;
		private TextView description;
		private TextView fee;
		private LinearLayout container;

		public GiftViewHolder(View itemView) {
			super(itemView);
			image = (SelectableRoundedImageView) itemView.findViewById(R.id.sriv);
			description = (TextView) itemView.findViewById(R.id.tvDescripction);
			fee = (TextView) itemView.findViewById(R.id.tvFee);
			container = (LinearLayout) itemView.findViewById(R.id.llPilihHadiah);
		}
	}
}
