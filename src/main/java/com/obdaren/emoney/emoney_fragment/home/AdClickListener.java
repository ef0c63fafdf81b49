/*
 * Opens the promo info screen for a tapped ad page, passing that page's link as the "content"
 * extra; a page whose link is "-" ignores the tap.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.promo.EmoneyPromoInfoActivity;

final class AdClickListener implements View.OnClickListener {
    final PaymentListFragment.AdsPagerAdapter adapter;
    final int position;

    AdClickListener(PaymentListFragment.AdsPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The link is read from the adapter's array at click time, using the page position
        // captured when instantiateItem built the page.
        if(!this.adapter.adLinks[this.position].equals("-")) {
            Intent intent = new Intent(this.adapter.fragment.context, EmoneyPromoInfoActivity.class);
            intent.putExtra("content", this.adapter.adLinks[this.position]);
            this.adapter.fragment.startActivity(intent);
        }

    }
}
