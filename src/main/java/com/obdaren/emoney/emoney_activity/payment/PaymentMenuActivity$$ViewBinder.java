/*
 * Butter Knife binder for the payment menu. bind finds the tab layout and view pager by id,
 * failing if either is missing or of the wrong type, and stores them in the activity; unbind sets
 * both back to null.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class PaymentMenuActivity$$ViewBinder
implements ButterKnife.ViewBinder {
    /**
     * Untyped entry that casts the target to PaymentMenuActivity and calls the typed overload.
     */
    @Override
    public void bind(ButterKnife.Finder viewFinder, Object object, Object object2) {
        this.bind(viewFinder, (PaymentMenuActivity)object, object2);
    }

    @Override
    public void unbind(Object object) {
        this.unbind((PaymentMenuActivity)object);
    }

    public void bind(ButterKnife.Finder viewFinder, PaymentMenuActivity paymentMenuActivity, Object object) {
        paymentMenuActivity.tabLayout = (TabLayout)viewFinder.castView((View)viewFinder.findRequiredView(object, R.id.tabs, "field 'tabLayout'"), R.id.tabs, "field 'tabLayout'");
        paymentMenuActivity.viewPager = (ViewPager)viewFinder.castView((View)viewFinder.findRequiredView(object, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    }

    public void unbind(PaymentMenuActivity paymentMenuActivity) {
        paymentMenuActivity.tabLayout = null;
        paymentMenuActivity.viewPager = null;
    }
}
