/*
 * Lists point items with name, description and date, and forwards row taps to a caller-supplied
 * OnPointClickListener. Each bind creates a PointClickListener holding the position. On tap, that
 * listener reads the callback and the item from this adapter's package-visible fields, so a
 * callback set after binding still receives clicks. The list passed to the constructor replaces
 * the initial empty list and is used by reference.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.PointItem;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

public final class PointCanTakeAdapter extends RecyclerView.Adapter {
    /**
     * Read by PointClickListener at click time; null means taps are ignored.
     */
    OnPointClickListener listener;
    /**
     * Overwritten by the constructor; each element must be a PointItem.
     */
    List items = new ArrayList();
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointCanTakeViewHolder viewHolder = (PointCanTakeViewHolder) holder;
        viewHolder.titleView.setText(((PointItem) this.items.get(position)).getName());
        viewHolder.descriptionView.setText(((PointItem) this.items.get(position)).getDescription());
        viewHolder.dateView.setText(((PointItem) this.items.get(position)).getDate());
        // The position is captured at bind time; if the list changes without a rebind, the tap
        // reports the earlier index.
        viewHolder.container.setOnClickListener(new PointClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointCanTakeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_point_can_take_clickable, parent, false));
    }

    public PointCanTakeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void setListener(OnPointClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public interface OnPointClickListener {
        /**
         * Called with the tapped position and the item at that position.
         */
        void onItemClick(int position, PointItem pointItem);
    }

    final class PointCanTakeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView dateView;
        private LinearLayout container;

        public PointCanTakeViewHolder(View itemView) {
            super(itemView);
            this.titleView = ((TextView) itemView.findViewById(R.id.tvTitle));
            this.descriptionView = ((TextView) itemView.findViewById(R.id.tvDeskripsi));
            this.dateView = ((TextView) itemView.findViewById(R.id.tvTanggal));
            this.container = ((LinearLayout) itemView.findViewById(R.id.llContainer));
        }
    }
}
