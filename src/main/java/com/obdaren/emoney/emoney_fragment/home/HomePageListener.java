/*
 * Enables the host activity's refresh control only while the first tab is selected and disables it
 * on the transfer tab; the fragment's context must be an EmoneyHomeActivity.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.support.v4.view.ViewPager;

import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;

final class HomePageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    HomePageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        ((EmoneyHomeActivity) this.fragment.context).setRefreshEnabled(position == 0);
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
