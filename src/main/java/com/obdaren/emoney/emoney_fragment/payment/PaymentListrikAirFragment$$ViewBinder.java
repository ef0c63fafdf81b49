/*
 * Connects the electricity and water screen to its layout. It finds the two menu buttons and the
 * recycler view by id, stores them in the fragment's fields and sends both buttons' clicks to the
 * fragment's onClick. unbind clears the same three fields so the fragment lets go of its views.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import com.pede.emoney.R;

public class PaymentListrikAirFragment$$ViewBinder implements ButterKnife.ViewBinder<PaymentListrikAirFragment> {
  @Override public void bind(ButterKnife.Finder finder, final PaymentListrikAirFragment target,
      Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the message string names the field
    // and method that needed it.
    view = finder.findRequiredView(source, R.id.water_button, "field 'waterButton' and method 'onClick'");
    target.waterButton = finder.castView(view, R.id.water_button, "field 'waterButton' and method 'onClick'");
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // sends only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pln_button, "field 'plnButton' and method 'onClick'");
    target.plnButton = finder.castView(view, R.id.pln_button, "field 'plnButton' and method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(PaymentListrikAirFragment target) {
    target.waterButton = null;
    target.plnButton = null;
    target.recyclerView = null;
  }
}
