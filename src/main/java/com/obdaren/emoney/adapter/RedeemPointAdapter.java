/*
 * Shows redeemable rewards, each with an image loaded through Glide, a description and a point
 * figure, and forwards row taps to an OnRedeemClickListener through RedeemClickListener. Each
 * image address is a fixed host prefix followed by the item's image path, and downloaded images
 * are kept in Glide's disk cache. Row 0 differs from the other rows by showing the session's point
 * balance. The list passed in is held by reference and drives the item count.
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
import com.obdaren.emoney.contact.RedeemPoint;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import java.util.List;

public final class RedeemPointAdapter extends RecyclerView.Adapter {
    /**
     * Read at click time by RedeemClickListener; null disables taps.
     */
    OnRedeemClickListener listener;
    private Context context;
    List items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemPointViewHolder viewHolder = (RedeemPointViewHolder) holder;
        // The item's path is appended directly to the prefix with no separator added;
        // DiskCacheStrategy.ALL caches both the source and the transformed images.
        Glide.with(this.context).load("https://assets.example" + ((RedeemPoint) this.items.get(position)).getImageUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.imageView);
        viewHolder.descriptionView.setText(((RedeemPoint) this.items.get(position)).getDescription());

        // the first row shows the user's current point balance
        if (position == 0) {
            // Row 0's own getPoints value is not shown; its text comes from the UserSession
            // singleton at bind time, so it updates only when the row is rebound.
            viewHolder.pointCostView.setText(UserSession.getInstance().getPoints() + " Points");
        } else {
            viewHolder.pointCostView.setText(((RedeemPoint) this.items.get(position)).getPoints() + " Points");
        }

        // A new listener per bind replaces the previous one on a recycled row.
        viewHolder.rowContainer.setOnClickListener(new RedeemClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedeemPointViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_redeem_point, parent, false));
    }

    public RedeemPointAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void setListener(OnRedeemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public interface OnRedeemClickListener {
        /**
         * Receives the item first, then its position.
         */
        void onItemClick(RedeemPoint redeemPoint, int position);
    }

    final class RedeemPointViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowContainer;
        private TextView pointCostView;
        private TextView descriptionView;
        private SelectableRoundedImageView imageView;

        public RedeemPointViewHolder(View itemView) {
            super(itemView);
            this.rowContainer = ((LinearLayout) itemView.findViewById(R.id.llTukarPoint));
            this.pointCostView = ((TextView) itemView.findViewById(R.id.tvPointCost));
            this.descriptionView = ((TextView) itemView.findViewById(R.id.tvDescripction));
            this.imageView = ((SelectableRoundedImageView) itemView.findViewById(R.id.sriv));
        }
    }
}
