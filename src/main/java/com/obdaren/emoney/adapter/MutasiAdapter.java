/*
 * Lists account statement entries, showing for each its amount, reference, date and description.
 * The sign of the raw amount string decides each row's colors and its in or out icon. The adapter
 * binds straight from the list it was given, so changes to that list appear only once the
 * RecyclerView rebinds.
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
import android.widget.TextView;

import com.obdaren.emoney.contact.AccountStatementItem;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public final class MutasiAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held as given, and every element must be an AccountStatementItem; the adapter has no method
     * to replace the list.
     */
    private List mutations;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MutasiViewHolder mHolder = (MutasiViewHolder) holder;
        // getItemViewType is not overridden, so every row shares one layout and any holder can be
        // recycled for any entry.
        AccountStatementItem mItem = (AccountStatementItem) mutations.get(position);

        // The date string needs at least four whitespace-separated tokens. The first three are
        // joined with "/" and the fourth goes on a second line, so "a b c d" shows as "a/b/c\nd".
        String[] dateSplit = mItem.getDate().split("\\s");

        // The amount must parse as a BigDecimal exactly as given, because no separators are removed here.
        mHolder.amount.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(mItem.getAmount())));
        mHolder.reference.setText(mItem.getReference());
        // Splitting on a single whitespace character means two spaces in a row yield an empty
        // token, so "a  b c d" shows as "a//b\nc". Fewer than four tokens throws
        // ArrayIndexOutOfBoundsException during bind.
        mHolder.date.setText(dateSplit[0] + "/" + dateSplit[1] + "/" + dateSplit[2] + "\n" + dateSplit[3]);
        mHolder.description.setText(mItem.getDescription());

        // Any hyphen in the raw amount counts as outgoing, giving a red amount, a red avatar and
        // the money-out icon. Everything else, including zero, gets green text, the
        // primary-content avatar and the money-in icon.
        if (mItem.getAmount().contains("-")) {
            mHolder.amount.setTextColor(ContextCompat.getColor(context, R.color.colorStatusBarRed));
            // Both branches make the frame visible and set all three views, so a recycled row
            // never keeps the colors of the entry it showed before.
            mHolder.lazyFrame.setVisibility(View.VISIBLE);
            mHolder.lazyAvatar.setImageResource(R.color.colorStatusBarRed);
            mHolder.lazyIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_request_money_out));
        } else {
            mHolder.amount.setTextColor(ContextCompat.getColor(context, R.color.colorStatusBarGreen));
            mHolder.lazyFrame.setVisibility(View.VISIBLE);
            mHolder.lazyAvatar.setImageResource(R.color.colorPrimaryContent);
            mHolder.lazyIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pede_request_money_in));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MutasiViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mutasi_rekening, parent, false));
    }

    public MutasiAdapter(Context context, List mutations) {
        this.context = context;
        this.mutations = mutations;
    }

    @Override
    public final int getItemCount() {
        return this.mutations.size();
    }

    final class MutasiViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView date;
        public TextView description;
        public TextView status;
        public TextView reference;
        public FrameLayout lazyFrame;
        public ImageView lazyIcon;
        public CircleImageView lazyAvatar;

        public MutasiViewHolder(View view) {
            super(view);
            this.amount = (TextView) view.findViewById(R.id.tvAmount);
            this.description = (TextView) view.findViewById(R.id.tvDeskripsi);
            this.date = (TextView) view.findViewById(R.id.tvTanggal);
            this.status = (TextView) view.findViewById(R.id.tvStatus);
            this.reference = (TextView) view.findViewById(R.id.tvNomorReference);
            this.lazyFrame = (FrameLayout) view.findViewById(R.id.flLazyDesigner);
            this.lazyIcon = (ImageView) view.findViewById(R.id.ivLazyDesigner);
            this.lazyAvatar = (CircleImageView) view.findViewById(R.id.civLazyDesigner);
        }
    }
}
