/*
 * Selects a voucher amount when its row is tapped, storing the position in the adapter and
 * redrawing every row so that only that radio button shows checked.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class VoucherRowClickListener implements View.OnClickListener {
    final VoucherNominalAdapter adapter;
    final int position;

    VoucherRowClickListener(VoucherNominalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
