/*
 * Binds a list of SplitBill objects into rows inflated from row_split_bill_terakhir. For each
 * bill, onBindViewHolder fills the note, a summary of the participants and a two-line date. The
 * list is held by reference, so changes made by its owner show after the adapter is notified. Each
 * row's click goes to a RecentSplitBillClickListener, which reads context back from this adapter
 * to start the detail screen.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.contact.SplitBill;
import com.pede.emoney.R;

import java.util.List;

/**
 * Lists split bills, one row per bill. Clicking a row opens the detail screen for the bill bound
 * to that row.
 */
public final class RecentSplitBillAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so RecentSplitBillClickListener can start the detail screen from it. It also
     * inflates the rows.
     */
    Context context;
    /**
     * Raw list whose elements are cast to SplitBill on bind, and each participant to Contact, so
     * any other element type throws ClassCastException.
     */
    private List bills;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SplitBillViewHolder.
        final SplitBillViewHolder mHolder = (SplitBillViewHolder) holder;
        final SplitBill mItem = (SplitBill) this.bills.get(position);

        // The date string must hold at least two whitespace-separated tokens. The first two
        // are shown on separate lines, and a shorter value makes the indexing below throw.
        String[] dateSplit = mItem.getDate().split("\\s");

        mHolder.description.setText(mItem.getNote());

        String destination = "";

        // Only the first two contacts are named and the rest are counted, so five contacts give
        // "@x, @y, and 3 more". An empty list leaves the text blank.
        if (mItem.getParticipants().size() > 0) {
            // Each participant is shown by nickname with an "@" prefix, so one contact gives "@x"
            // and two give "@x, @y".
            if (mItem.getParticipants().size() == 1) {
                destination = "@" + ((Contact) mItem.getParticipants().get(0)).getNickname();
            } else if (mItem.getParticipants().size() == 2) {
                destination = "@" + ((Contact) mItem.getParticipants().get(0)).getNickname() + ", @" + ((Contact) mItem.getParticipants().get(1)).getNickname();
            } else {
                destination = "@" + ((Contact) mItem.getParticipants().get(0)).getNickname() + ", @" + ((Contact) mItem.getParticipants().get(1)).getNickname() + ", and " + (mItem.getParticipants().size() - 2) + " more";
            }
        }

        mHolder.destination.setText(destination);
        // The listener keeps the bill itself rather than the position, so it opens this bill even
        // if the list later changes.
        mHolder.container.setOnClickListener(new RecentSplitBillClickListener(this, mItem));
        // The split is on single whitespace characters, so two adjacent spaces give an empty
        // second token. For tokens "a b c", "a" is shown over "b" and "c" is dropped.
        mHolder.date.setText(dateSplit[0] + "\n" + dateSplit[1]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still lets the row's layout params apply.
        return new SplitBillViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_split_bill_terakhir, parent, false));
    }

    public RecentSplitBillAdapter(Context context, List bills) {
        this.context = context;
        this.bills = bills;
    }

    /**
     * Every position gets its own view type, so a holder is only ever reused for the same
     * position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        // The count follows the live list, so the owner must notify the adapter after changing it.
        return this.bills.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not repeat findViewById.
     */
    final class SplitBillViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView date;
        public TextView description;
        public TextView destination;

        public SplitBillViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
            this.description = (TextView) view.findViewById(R.id.tvDeskripsi);
            this.destination = (TextView) view.findViewById(R.id.tvTujuan);
            this.date = (TextView) view.findViewById(R.id.tvTanggal);
        }
    }
}
