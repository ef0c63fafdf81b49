/*
 * Builds the payment category grid only after the RecyclerView has been laid out with a nonzero
 * height, because the adapter is sized from the grid's measured width and height.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewTreeObserver;

import com.obdaren.emoney.adapter.PaymentCategoryAdapter;
import com.obdaren.emoney.emoney_custom.decoration.DividerDecoration;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PaymentListFragment fragment;

    GridLayoutListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onGlobalLayout() {
        // A layout pass with zero height is ignored and the listener stays registered, waiting for
        // a later pass.
        if(this.fragment.paymentGrid.getHeight() > 0) {
            if(this.fragment.paymentAdapter == null) {
                // Unregistering first keeps this setup to a single run per listener; the else
                // branch only unregisters when an adapter already exists, leaving the grid
                // untouched.
                fragment.paymentGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.paymentAdapter = new PaymentCategoryAdapter(fragment.context, fragment.paymentGrid.getWidth(), fragment.paymentGrid.getHeight());
                // The layout manager and divider are added only on this first-time path, so
                // repeated layout passes never stack extra decorations.
                fragment.paymentGrid.setLayoutManager(new GridLayoutManager(fragment.context, 3));
                fragment.paymentGrid.addItemDecoration(new DividerDecoration(fragment.context));

                fragment.paymentGrid.setAdapter(fragment.paymentAdapter);
            } else {
                fragment.paymentGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

    }
}
