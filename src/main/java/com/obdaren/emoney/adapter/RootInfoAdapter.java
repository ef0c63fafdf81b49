/*
 * Shows one row per named root check, with an icon for its outcome: a faded question mark while
 * unchecked, a pass icon for 0 and a blocked icon for 1. Names and results live in static arrays,
 * so every instance shares them. Results recorded through setCheckResult therefore stay for later
 * instances in the same process. setCheckResult writes one entry and rebinds all rows.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pede.emoney.R;

public final class RootInfoAdapter extends RecyclerView.Adapter {
    private static String[] checkNames = new String[]{"root management apps", "potentially dangerous apps", "test keys", "busybox binary", "su binary", "2nd su binary check", "rw paths", "dangerous props", "root native", "root cloaking apps", "selinux flag enabled (experimental)"};
    // -1 = not checked yet, 0 = passed, 1 = blocked
    private static int[] checkResults = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RootInfoViewHolder mHolder = (RootInfoViewHolder) holder;
        // The row count comes from checkNames, so checkResults is read only at indexes below
        // checkNames.length.
        mHolder.label.setText(checkNames[position]);

        // Only the codes -1, 0 and 1 change the icon; any other code leaves the status view as it
        // was last bound.
        if (checkResults[position] == -1) {
            mHolder.status.setBackgroundResource(R.drawable.ic_question);
            mHolder.status.setAlpha(0.3f);
        } else if (checkResults[position] == 0) {
            mHolder.status.setBackgroundResource(R.drawable.ic_pass);
            mHolder.status.setAlpha(1.0f);
        } else if (checkResults[position] == 1) {
            mHolder.status.setBackgroundResource(R.drawable.ic_blocked);
            mHolder.status.setAlpha(1.0f);
        }
        return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RootInfoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_info_root, parent, false));
        return holder;
    }

    public RootInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * row must be a valid index into checkResults, or the write throws
     * ArrayIndexOutOfBoundsException before any rebind happens.
     */
    public final void setCheckResult(int row, int code) {
        checkResults[row] = code;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return checkNames.length;
    }

    final class RootInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView status;

        public RootInfoViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.tvRootInfo);
            this.status = (ImageView) view.findViewById(R.id.ivStatus);
        }
    }
}
