/*
 * Lists institution code strings as single-choice rows, each with a radio button. The index in
 * selected is the only selection state. InstitutionClickListener writes it on a tap and calls
 * notifyDataSetChanged, and onBindViewHolder then checks and fully shows the selected row while
 * dimming the rest. The listener is called on every tap without a null check, so the constructor
 * must receive a non-null one.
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

import java.util.List;

public final class InstitutionCodeAdapter extends RecyclerView.Adapter {
    private Context context;
    List codes;
    InstitutionListener listener;
    int selected;

    public interface InstitutionListener {
        void onInstitutionSelected(String code);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstitutionViewHolder mHolder = (InstitutionViewHolder) holder;
        mHolder.code.setText((CharSequence) this.codes.get(position));
        mHolder.container.setOnClickListener(new InstitutionClickListener(this, position));

        // While selected still holds its starting -1, no position matches, so every row shows
        // unchecked at half opacity until the first tap.
        if (position == this.selected) {
            mHolder.container.setAlpha(1.0f);
            mHolder.radio.setChecked(true);
        } else {
            mHolder.container.setAlpha(0.5f);
            mHolder.radio.setChecked(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstitutionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_institution_code, parent, false));
    }

    public InstitutionCodeAdapter(Context context, List codes, InstitutionListener listener) {
        this.selected = -1;
        this.context = context;
        this.codes = codes;
        this.listener = listener;
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.codes.size();
    }

    final class InstitutionViewHolder extends RecyclerView.ViewHolder {
        private TextView code;
        private LinearLayout container;
        private RadioButton radio;

        public InstitutionViewHolder(View view) {
            super(view);
            this.code = (TextView) view.findViewById(R.id.tvInstitutionCode);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
            this.radio = (RadioButton) view.findViewById(R.id.rbSelected);
        }
    }
}
