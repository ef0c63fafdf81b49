/*
 * Global layout listener that unregisters itself from the options row's view tree on its first
 * call and does nothing more.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.view.ViewTreeObserver;

final class SelfRemovingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeTransferFragment fragment;

    SelfRemovingLayoutListener(HomeTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.optionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
