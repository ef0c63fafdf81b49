/*
 * Finds the recycler view by id and assigns it to the TV fragment's package-visible field.
 * findRequiredView fails if the layout lacks that view, and unbind clears the field again.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentTVFragment$$ViewBinder implements ButterKnife.ViewBinder<PaymentTVFragment> {
  @Override public void bind(ButterKnife.Finder finder, PaymentTVFragment target, Object source) {
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(PaymentTVFragment target) {
    target.recyclerView = null;
  }
}
