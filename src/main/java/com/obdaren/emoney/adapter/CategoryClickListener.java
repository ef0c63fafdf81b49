/*
 * Opens the payment menu screen for a tapped category cell, passing the cell's position so the
 * next screen knows which category was picked.
 */
package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;

final class CategoryClickListener implements View.OnClickListener {
    final PaymentCategoryAdapter adapter;
    final int position;

    CategoryClickListener(PaymentCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, PaymentMenuActivity.class);
        // The "pilih" extra carries the index into the adapter's category arrays, e.g. 1 for the
        // second entry.
        intent.putExtra("pilih", this.position);
        this.adapter.context.startActivity(intent);
    }
}
