/*
 * Presents six fixed voucher amounts as a single-choice list of radio buttons. Tapping either a
 * radio button or its row stores that position in selectedPosition and redraws all rows. Binding
 * checks only the row whose index matches, so at most one appears selected. Callers read the
 * chosen amount from nominalValues at selectedPosition.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pede.emoney.R;

public final class VoucherNominalAdapter extends RecyclerView.Adapter {
    /**
     * Display text; index i matches nominalValues[i], e.g. index 1 is the label for "100000".
     */
    private String[] nominalLabels = {"Rp 50.000", "Rp 100.000", "Rp 150.000", "Rp. 200.000", "Rp. 250.000", "Rp. 300.000"};
    public String[] nominalValues = {"50000", "100000", "150000", "200000", "250000", "300000"};
    /**
     * -1 means nothing has been chosen yet, so check it before indexing nominalValues.
     */
    public int selectedPosition = -1;
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
        viewHolder.nominalView.setText(this.nominalLabels[position]);
        // Checked state is set explicitly in both directions because rows are rebound after every
        // selection change.
        viewHolder.radioButton.setEnabled(true);
        if (this.selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        // Both listeners do the same thing, so tapping either the button or the row selects it.
        viewHolder.radioButton.setOnClickListener(new VoucherSelectListener(this, position));
        viewHolder.container.setOnClickListener(new VoucherRowClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_new_voucher, parent, false));
    }

    public VoucherNominalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemViewType(int position) {
        // One view type per position keeps each row's holder tied to its position.
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.nominalLabels.length;
    }

    final class VoucherViewHolder extends RecyclerView.ViewHolder {
        public TextView nominalView;
        public RadioButton radioButton;
        public LinearLayout container;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            this.nominalView = (TextView) itemView.findViewById(R.id.tvNominal);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rbNominal);
            this.container = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }
}
