package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.contact.SplitBill;
import com.obdaren.emoney.emoney_activity.EmoneyDetailSplitBillActivity;

/**
 * Opens the split bill detail screen and passes the bound bill under the extra key "sbt". The bill
 * must therefore be a type an Intent extra can hold.
 */
final class SplitBillClickListener2 implements View.OnClickListener {
    final SplitBillAdapter2 adapter;
    final SplitBill bill;

    SplitBillClickListener2(SplitBillAdapter2 mSplitBillAdapter2, SplitBill mSplitBill) {
        this.adapter = mSplitBillAdapter2;
        this.bill = mSplitBill;
    }

    @Override
    public final void onClick(View view) {
        Intent mIntent = new Intent(this.adapter.context, EmoneyDetailSplitBillActivity.class);
        mIntent.putExtra("sbt", this.bill);
        this.adapter.context.startActivity(mIntent);
    }
}
