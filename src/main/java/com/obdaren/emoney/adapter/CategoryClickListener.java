package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;

/**
 * Opens the payment menu for the category that was tapped.
 */
final class CategoryClickListener implements View.OnClickListener {
    final PaymentCategoryAdapter adapter;
    final int position;

    CategoryClickListener(PaymentCategoryAdapter paramPaymentCategoryAdapter, int paramInt) {
        this.adapter = paramPaymentCategoryAdapter;
        this.position = paramInt;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.adapter.context, PaymentMenuActivity.class);
        // "pilih" carries the index into categoryNames, so the receiving screen depends on that
        // array's order.
        localIntent.putExtra("pilih", this.position);
        this.adapter.context.startActivity(localIntent);
    }
}
