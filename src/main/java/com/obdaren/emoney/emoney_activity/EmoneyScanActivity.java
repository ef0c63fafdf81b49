/*
 * Starts on the scanner fragment and swaps fragments in one container as the TabLayout reports
 * selection changes. Unselect and reselect callbacks do nothing.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.qr.QrPagerFragment;
import com.obdaren.emoney.emoney_fragment.qr.ScanQrFragment;
import com.obdaren.emoney.emoney_fragment.qr.SellerFragment;
import com.pede.emoney.R;

/**
 * QR screen with three tabs: the scanner, the user's own QR codes and the seller page. Each tab
 * change puts a new fragment into the container, so the camera stops when the scanner tab is left.
 */
public class EmoneyScanActivity extends BaseGlobalVarActivity implements TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_scan);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        ((TabLayout) findViewById(R.id.tabLayout)).addOnTabSelectedListener(this);
        // The container starts empty, so the scanner fragment is added directly.
        getSupportFragmentManager().beginTransaction().add(R.id.container, new ScanQrFragment()).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment;
        // Position 0 picks the scanner and position 1 the user's own codes. Every other position
        // falls through to the seller page.
        if (tab.getPosition() == 0)
            fragment = new ScanQrFragment();
        else if (tab.getPosition() == 1)
            fragment = new QrPagerFragment();
        else
            fragment = new SellerFragment();
        // replace removes the old fragment, and a new instance is created on every change, so
        // nothing carries over between visits to a tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab keeps the existing fragment, so the scanner is not restarted.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
