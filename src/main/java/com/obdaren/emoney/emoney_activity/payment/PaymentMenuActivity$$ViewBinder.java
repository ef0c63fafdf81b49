package com.obdaren.emoney.emoney_activity.payment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pede.emoney.R;

/**
 * Assigns the tabs and view_pager views to tabLayout and viewPager.
 */
public class PaymentMenuActivity$$ViewBinder
implements a.a_2.b_2 {
    @Override
    public void bind(a.a_2.a_3 viewFinder, Object object, Object object2) {
        // The cast throws ClassCastException if the target is not a PaymentMenuActivity.
        this.bind(viewFinder, (PaymentMenuActivity)object, object2);
    }

    @Override
    public void unbind(Object object) {
        this.unbind((PaymentMenuActivity)object);
    }

    public void bind(a.a_2.a_3 viewFinder, PaymentMenuActivity paymentMenuActivity, Object object) {
        paymentMenuActivity.tabLayout = (TabLayout)a.a_2.a_3.a((View)viewFinder.a(object, R.id.tabs, "field 'tabLayout'"));
        paymentMenuActivity.viewPager = (ViewPager)a.a_2.a_3.a((View)viewFinder.a(object, R.id.view_pager, "field 'viewPager'"));
    }

    public void unbind(PaymentMenuActivity paymentMenuActivity) {
        // Both fields are null after unbinding and must not be used afterwards.
        paymentMenuActivity.tabLayout = null;
        paymentMenuActivity.viewPager = null;
    }
}
