/*
 * Shows a list of BankItem rows, each with its bank name, in a RecyclerView and reports a tapped
 * row to a BankListener. Each bind attaches a BankClickListener that holds this adapter and the
 * row position. On a click, that listener reads the adapter's current listener and list, so both
 * fields are package-visible. setListener therefore takes effect whether it is called before or
 * after the rows are bound.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.BankItem;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

public final class BankAdapter extends RecyclerView.Adapter {
    private Context context;
    List banks;
    BankListener listener;

    public interface BankListener {
        void onBankSelected(BankItem bankItem);
    }

    public BankAdapter(Context context, List banks) {
        this.banks = new ArrayList();
        this.context = context;
        this.banks = banks;
    }

    public final void setListener(BankListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference itself and rebinds every row, so click listeners attached
     * from then on index into the new list.
     */
    public final void setBanks(List banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_list_bank, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BankViewHolder mHolder = (BankViewHolder) holder;
        // Every element of banks must be a BankItem, or this cast throws ClassCastException during
        // binding.
        mHolder.name.setText(((BankItem) this.banks.get(position)).getBankName());
        mHolder.container.setOnClickListener(new BankClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return this.banks.size();
    }

    final class BankViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView name;

        public BankViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
            this.name = (TextView) view.findViewById(R.id.tvNamaBank);
        }
    }
}
