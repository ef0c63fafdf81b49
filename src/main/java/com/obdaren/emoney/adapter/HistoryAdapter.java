/*
 * Shows transaction history rows, choosing a tappable or a plain row layout per item and
 * decorating each row from its type code and status. Because getItemViewType returns the position,
 * onCreateViewHolder can read the item at that index to choose the layout. onBindViewHolder
 * formats status, amount, date and reference text and picks an icon; a tap passes the item to the
 * registered listener through HistoryClickListener.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.TransactionHistoryItem;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter {

	/**
	 * Gets the tapped item; while null, taps do nothing.
	 */
	OnTransactionSelectedListener listener;
	private Context context;
	/**
	 * The caller's list itself, not a copy; every element must be a TransactionHistoryItem.
	 */
	List items;

	public HistoryAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * viewType is the item's position, as returned by getItemViewType, so it indexes items
	 * directly.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TransactionHistoryItem item = (TransactionHistoryItem)this.items.get(viewType);
		// With && binding tighter than ||, the tappable layout is used for M1 and GM only while
		// Pending, and for M0, SB and 75 in any status; all other items get the plain layout.
		if (item.getType().equals("M1") && item.getStatus().equals("Pending") || item.getType().equals("M0") || item.getType().equals("SB") || (item.getType().equals("GM") && item.getStatus().equals("Pending")) || item.getType().equals("75")) {
			View v = LayoutInflater.from(this.context).inflate( R.layout.row_riwayat_pembayaran_clickable, parent, false);
			return new HistoryViewHolder(v);
		} else {
			View v = LayoutInflater.from(this.context).inflate( R.layout.row_riwayat_pembayaran, parent, false);
			return new HistoryViewHolder(v);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HistoryViewHolder viewHolder = (HistoryViewHolder)holder;
		// Both dates are split on whitespace; the transaction date is expected to give at least
		// four parts, used below.
		String[] date = ((TransactionHistoryItem)this.items.get(position)).getDate().split("\\s");
		String[] reject = ((TransactionHistoryItem)this.items.get(position)).getExpiredDate().split("\\s");
		// Status text: "sukses" in any case shows as "Sukses" in green, "pending" in any case
		// shows with or without an expiry, and anything else shows verbatim in red.
		if (((TransactionHistoryItem)this.items.get(position)).getStatus().equalsIgnoreCase("sukses")) {
			viewHolder.status.setText("Sukses");
			viewHolder.status.setTextColor(ContextCompat.getColor(this.context, R.color.colorStatusBarGreen));
		} else if (((TransactionHistoryItem)this.items.get(position)).getStatus().equalsIgnoreCase("pending")) {
			// A single-token expiry counts as none; otherwise its first four parts build the
			// label, e.g. "a b c d" gives "Pending (exp: a/b/c d)". The pending branch sets no
			// text color.
			if (reject.length > 1) {
				viewHolder.status.setText("Pending (exp: "+ reject[0] + "/" + reject[1] + "/" +
						reject[2] + " " + reject[3] + ")");
			} else {
				viewHolder.status.setText("Pending");
			}
		} else {
			viewHolder.status.setText(((TransactionHistoryItem)this.items.get(position)).getStatus());
			viewHolder.status.setTextColor(ContextCompat.getColor(this.context, R.color.colorStatusBarRed));
		}

		// An empty amount shows the title in its place. Otherwise the ".00000" text is removed
		// before parsing, e.g. "15000.00000" becomes 15000.
		if (!((TransactionHistoryItem)this.items.get(position)).getAmount().equals("")) {
			viewHolder.amount.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(((TransactionHistoryItem)this.items.get(position)).getAmount().replace(".00000", ""))));
		} else {
			viewHolder.amount.setText(((TransactionHistoryItem)this.items.get(position)).getTitle());
		}

		viewHolder.description.setText(((TransactionHistoryItem)this.items.get(position)).getDescription());
		// Parts "a b c d" display as "a/b/c" on one line and "d" on the next.
		viewHolder.date.setText(date[0] + "/" + date[1] + "/" + date[2] + "\n" + date[3]);
		// The literal text "null" from the item counts as no reference and shows as empty.
		viewHolder.referenceNumber.setText(((TransactionHistoryItem)this.items.get(position)).getReference().equals("null") ? "" : ((TransactionHistoryItem)this.items.get(position)).getReference());
		// Type codes map to icons; several codes share a drawable, and a code with no branch
		// leaves the icon view untouched.
		if (((TransactionHistoryItem)this.items.get(position)).getType().equals("71")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.money_out_history));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("72")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.money_out_history));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("75")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.money_out_history));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("80")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.listrik_air));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("81")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.listrik_air));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("82")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_ponsel));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("87")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_tv));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("88")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_telkom));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("89")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_telkom));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("91")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.listrik_air));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("92")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_ponsel));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("TM")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_minta_uang_big));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("86")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_tiket));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("8A")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_ic_listrik));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("67")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.transaction_merchant));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("64")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.transaction_merchant));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("M0")) {
			// An M0 item without a bill id hides the plain icon and shows the framed circle in the
			// primary content color with pede_request_money_out; with a bill id it uses the split
			// bill icon.
			if (((TransactionHistoryItem)this.items.get(position)).getBillId().equals("")) {
				viewHolder.icon.setVisibility(View.GONE);
				viewHolder.lazyDesignerFrame.setVisibility(View.VISIBLE);
				viewHolder.lazyDesignerImage.setImageResource(R.color.colorPrimaryContent);
				viewHolder.lazyDesignerIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_request_money_out));
			} else {
				viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_split_bill_big));
			}
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("M1")) {
			// M1 always uses the framed circle, colored with the red status color, showing
			// pede_request_money_in.
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.lazyDesignerFrame.setVisibility(View.VISIBLE);
			viewHolder.lazyDesignerImage.setImageResource(R.color.colorStatusBarRed);
			viewHolder.lazyDesignerIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_request_money_in));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("SB")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_split_bill_big));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("GM")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_logo_gift));
		} else if (((TransactionHistoryItem)this.items.get(position)).getType().equals("G1")) {
			viewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_logo_gift));
		}

		// The listener keeps the bind-time position and reads items at that index when tapped.
		viewHolder.container.setOnClickListener(new HistoryClickListener(this, position));
	}

	/**
	 * Returning the position gives each row its own view type; onCreateViewHolder depends on this
	 * to find the item, and holders are reused only for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public interface OnTransactionSelectedListener {
		void onTransactionSelected(TransactionHistoryItem item);
	}

	/**
	 * Replaces any earlier listener; passing null turns taps off.
	 */
	public void setListener(OnTransactionSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Holds the row's views; both row layouts are bound with this same holder.
	 */
	final class HistoryViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView amount;
		public TextView description;
		public TextView date;
		public TextView status;
		public TextView referenceNumber;
		public LinearLayout container;

		//lazy designer
		public FrameLayout lazyDesignerFrame;
		/**
		 * Together with the frame above and lazyDesignerImage, used in place of icon for M0 and M1
		 * rows: the circle is filled with a color and this view shows the icon.
		 */
		public ImageView lazyDesignerIcon;
		public CircleImageView lazyDesignerImage;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			this.icon = (ImageView) itemView.findViewById(R.id.ivIconPembayaran);
			this.amount = (TextView) itemView.findViewById(R.id.tvAmount);
			this.description = (TextView) itemView.findViewById(R.id.tvDeskripsi);
			this.date = (TextView) itemView.findViewById(R.id.tvTanggal);
			this.status = (TextView) itemView.findViewById(R.id.tvStatus);
			this.referenceNumber = (TextView) itemView.findViewById(R.id.tvNomorReference);
			this.container = (LinearLayout) itemView.findViewById(R.id.llContainer);
			this.lazyDesignerFrame = (FrameLayout) itemView.findViewById(R.id.flLazyDesigner);
			this.lazyDesignerIcon = (ImageView) itemView.findViewById(R.id.ivLazyDesigner);
			this.lazyDesignerImage = (CircleImageView) itemView.findViewById(R.id.civLazyDesigner);

		}
	}
}
