/*
 * Lists vouchers with their formatted amount and expiry text, and opens a receipt screen for the
 * tapped voucher through VoucherClickListener. That listener holds the Voucher itself rather than
 * a position. It reads the adapter's context and type only when clicked.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.Voucher;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;
import java.util.List;

public final class VoucherAdapter extends RecyclerView.Adapter {
    Context context;
    private List vouchers;
    int type;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherViewHolder mHolder = (VoucherViewHolder) holder;
        Voucher mItem = (Voucher) this.vouchers.get(position);

        mItem.getExpiryDate().split("\\s+");

        // Commas are removed before parsing, so "10,000" becomes 10000. Any other non-numeric
        // character makes BigDecimal throw NumberFormatException.
        mHolder.nominal.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(mItem.getAmount().replace(",", ""))));
        mHolder.expired.setText("Berlaku hingga:\n" + mItem.getExpiryDate());
        mHolder.container.setOnClickListener(new VoucherClickListener(this, mItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_voucher, parent, false));
    }

    public VoucherAdapter(Context context, List vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        // Set to 547 for every instance and sent by VoucherClickListener as the "type" extra.
        this.type = 547;
    }

    /**
     * Each position is its own view type, so holders are reused only for the same position even
     * though every row inflates row_voucher.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.vouchers.size();
    }

    final class VoucherViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView expired;
        private TextView nominal;

        public VoucherViewHolder(View view) {
            super(view);
            this.nominal = (TextView) view.findViewById(R.id.tvNominal);
            this.expired = (TextView) view.findViewById(R.id.tvExpired);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
        }
    }
}
