/*
 * Self-rescheduling runnable that advances the ads pager through the fragment's shared
 * adsPosition, posted on the fragment's handler from onResume and removed in onPause and
 * onDestroy.
 */
package com.obdaren.emoney.emoney_fragment.home;

// Moves the ad pager one page every five seconds, wrapping back to the first page.
final class AdsAutoScrollTask implements Runnable {
    final PaymentListFragment fragment;

    AdsAutoScrollTask(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (fragment.adsPager.getAdapter() != null) {
            if (fragment.adsPager.getAdapter().getCount() != 0) {
                ++fragment.adsPosition;
                if (fragment.adsPosition == fragment.adsPager.getAdapter().getCount()) {
                    fragment.adsPosition = 0;
                }

                fragment.adsPager.setCurrentItem(fragment.adsPosition);
            }

            // Rescheduling sits outside the count check, so an empty adapter keeps polling every
            // five seconds, while a null adapter ends the loop until the next onResume posts it
            // again.
            fragment.handler.postDelayed(this, 5000L);
        }
    }
}
