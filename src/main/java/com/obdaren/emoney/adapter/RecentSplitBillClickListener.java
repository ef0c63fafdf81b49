/*
 * Click handler that RecentSplitBillAdapter creates for each bound row. It keeps the adapter for
 * its context and the bill captured at bind time, and on click it builds an explicit Intent for
 * EmoneyDetailSplitBillActivity.
 */
package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.contact.SplitBill;
import com.obdaren.emoney.emoney_activity.EmoneyDetailSplitBillActivity;

/**
 * Opens the split bill detail screen and passes the bound bill under the extra key "sbt". The bill
 * must therefore be a type an Intent extra can hold.
 */
final class RecentSplitBillClickListener implements View.OnClickListener {
    final RecentSplitBillAdapter adapter;
    final SplitBill bill;

    RecentSplitBillClickListener(RecentSplitBillAdapter adapter, SplitBill bill) {
        this.adapter = adapter;
        this.bill = bill;
    }

    @Override
    public final void onClick(View view) {
        Intent mIntent = new Intent(this.adapter.context, EmoneyDetailSplitBillActivity.class);
        // The detail screen must read the bill back under this same key.
        mIntent.putExtra("sbt", this.bill);
        this.adapter.context.startActivity(mIntent);
    }
}
