/*
 * Opens EmoneyVoucherCCMReceiptActivity for the voucher bound to the tapped row, passing it as the
 * "ccm" extra and the adapter's type as "type". The activity is started from the context given to
 * the VoucherAdapter constructor, read at click time.
 */
package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.contact.Voucher;
import com.obdaren.emoney.emoney_activity.tarik_tunai.EmoneyVoucherCCMReceiptActivity;

final class VoucherClickListener implements View.OnClickListener {
    final VoucherAdapter adapter;
    final Voucher voucher;

    VoucherClickListener(VoucherAdapter adapter, Voucher voucher) {
        this.adapter = adapter;
        this.voucher = voucher;
    }

    @Override
    public final void onClick(View view) {
        Intent mIntent = new Intent(this.adapter.context, EmoneyVoucherCCMReceiptActivity.class);
        mIntent.putExtra("ccm", this.voucher);
        mIntent.putExtra("type", this.adapter.type);
        this.adapter.context.startActivity(mIntent);
    }
}
