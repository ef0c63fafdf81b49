/*
 * Connects PaymentPulsaFragment to its inflated layout through ButterKnife. bind looks up each
 * required view in source and stores three of them in the fragment's fields. It also sends clicks
 * on eight views to the fragment's single onClick, which tells them apart by view id. unbind
 * clears only the stored fields.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import com.pede.emoney.R;

public class PaymentPulsaFragment$$ViewBinder implements ButterKnife.ViewBinder<PaymentPulsaFragment> {
  /**
   * findRequiredView fails if an id is missing from source, and the quoted text names the field or
   * method that needed the view in that failure message. Every listener here is a
   * DebouncingOnClickListener, so rapid repeat clicks across these views are dropped instead of
   * being passed to onClick twice.
   */
  @Override public void bind(ButterKnife.Finder finder, PaymentPulsaFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_belipulsa, "field 'beliPulsa' and method 'onClick'");
    target.beliPulsa = finder.castView(view, R.id.btn_belipulsa, "field 'beliPulsa' and method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_paketdata, "field 'paketData' and method 'onClick'");
    target.paketData = finder.castView(view, R.id.btn_paketdata, "field 'paketData' and method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // From here on the views only get click listeners and are not stored, because the fragment
    // looks these up itself with findViewById in onCreateView.
    view = finder.findRequiredView(source, R.id.LinearSubmit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.info_bayar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.LinearPascabayar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.menuTransaksiPasca, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.menuTransaksiPrabayar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Nulls only the three fields bind assigned. The fields the fragment filled through findViewById
   * keep their values.
   */
  @Override public void unbind(PaymentPulsaFragment target) {
    target.beliPulsa = null;
    target.paketData = null;
    target.recyclerView = null;
  }
}
