/*
 * Builds the navigation drawer menu from fixed label and icon arrays and reports a tapped row by
 * its position to a MenuListener. Each position is its own view type, and onCreateViewHolder uses
 * it to pick one of three layouts: one for the last row, one for the second-to-last and one for
 * the rest. Row 1 also shows the pending count held by UserSession. That count is read on every
 * bind, so a rebind is needed for a new count to appear.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

public final class MenuAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Holds one icon per label except the last, the terms row, which never reads an icon. A new
     * entry needs both arrays extended in the same order, with the terms label kept last.
     */
    private int[] icons = {R.drawable.pede_ic_beranda, R.drawable.recent, R.drawable.ic_transfer_menu, R.drawable.ic_gift, R.drawable.pede_ic_user, R.drawable.pede_ic_friends, R.drawable.pede_ic_help, R.drawable.call_center, R.drawable.pede_ic_lock};
    private String[] labels = {"Beranda", "Riwayat", "Kirim/Minta Uang", "Poin Rewards", "Akun Saya", "Bagikan Nametag", "FAQ", "Bantuan", "Keluar Akun/Logout", "Syarat dan Ketentuan"};
    MenuListener listener;

    public interface MenuListener {
        void onMenuSelected(int position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuViewHolder mHolder = (MenuViewHolder) holder;

        // Row 1 is the second label. When the session's pending count is above zero, its badge is
        // shown with the number; otherwise the badge is hidden and its text reset to "0".
        if (position == 1) {
            TextView counter = (TextView) mHolder.itemView.findViewById(R.id.tvCounter);
            FrameLayout container = (FrameLayout) mHolder.itemView.findViewById(R.id.flCounter);
            if (UserSession.getInstance().getPendingCount() > 0) {
                container.setVisibility(View.VISIBLE);
                counter.setText("" + UserSession.getInstance().getPendingCount());
            } else {
                container.setVisibility(View.GONE);
                counter.setText("0");
            }
        }

        // The last row is the terms row. Both its label and the privacy text are underlined, and
        // only the label click reports a position.
        if (position != this.labels.length - 1) {
            mHolder.label.setText(this.labels[position]);
            mHolder.icon.setImageDrawable(this.context.getResources().getDrawable(this.icons[position]));
            // The listener receives the index into labels, so for example a tap on row 2 reports
            // 2, the row labelled "Kirim/Minta Uang".
            mHolder.container.setOnClickListener(new MenuItemClickListener(this, position));
        } else {
            TextView policyText = (TextView) mHolder.itemView.findViewById(R.id.tvKebijakanPrivasi);
            mHolder.label.setText(this.labels[position]);
            mHolder.label.setPaintFlags(mHolder.label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            policyText.setPaintFlags(mHolder.label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mHolder.label.setOnClickListener(new PrivacyClickListener(this, position));
            policyText.setOnClickListener(new PrivacyPolicyClickListener(this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuViewHolder mHolder;
        // viewType equals the position, so with ten labels position 9 gets the terms layout,
        // position 8 the logout layout, and positions 0 to 7 the common layout.
        if (viewType == this.labels.length - 1) {
            mHolder = new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_navigation_menu3, parent, false));
        } else if (viewType == this.labels.length - 2) {
            mHolder = new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_navigation_menu2, parent, false));
        } else {
            mHolder = new MenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_navigation_menu1, parent, false));
        }
        return mHolder;
    }

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public final void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Returning the position gives each row its own view type, which is what lets
     * onCreateViewHolder choose a layout per row.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.labels.length;
    }

    final class MenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView label;

        public MenuViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.tvMenu);
            this.icon = (ImageView) view.findViewById(R.id.ivMenuIcon);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
        }
    }
}
