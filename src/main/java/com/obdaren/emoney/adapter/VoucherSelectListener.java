/*
 * Selects a voucher amount when its radio button is tapped; like the row listener, it records the
 * position and refreshes the whole list so the previous choice unchecks.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class VoucherSelectListener implements View.OnClickListener {
    final VoucherNominalAdapter adapter;
    final int position;

    VoucherSelectListener(VoucherNominalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
