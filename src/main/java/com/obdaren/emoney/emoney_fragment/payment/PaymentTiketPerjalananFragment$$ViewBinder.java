/*
 * Binds and releases the list of a PaymentTiketPerjalananFragment: bind finds the required
 * recycler_view in source and stores it on the target, and unbind sets it back to null.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentTiketPerjalananFragment$$ViewBinder implements ButterKnife.ViewBinder<PaymentTiketPerjalananFragment> {
    @Override
    public void bind(ButterKnife.Finder finder, PaymentTiketPerjalananFragment target, Object source) {
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(PaymentTiketPerjalananFragment target) {
        target.recyclerView = null;
    }
}
