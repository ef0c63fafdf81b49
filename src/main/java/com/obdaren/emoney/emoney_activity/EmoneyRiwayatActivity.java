/*
 * Starts with the history fragment and swaps fragments in one container as the TabLayout reports
 * selection changes. Unselect and reselect callbacks do nothing.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.transaction.AccountStatementFragment;
import com.obdaren.emoney.emoney_fragment.transaction.TransactionHistoryFragment;
import com.pede.emoney.R;

/**
 * History screen with two tabs: the transaction history and the account statement. Each tab
 * change puts a new fragment into the container, so the selected list is loaded again.
 */
public class EmoneyRiwayatActivity extends BaseGlobalVarActivity implements TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_riwayat);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        ((TabLayout) findViewById(R.id.tabLayout)).addOnTabSelectedListener(this);
        // The container starts empty, so the first fragment is added directly instead of replaced.
        getSupportFragmentManager().beginTransaction().add(R.id.container, new TransactionHistoryFragment()).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 shows the account statement.
        if (tab.getPosition() == 0)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TransactionHistoryFragment()).commit();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AccountStatementFragment()).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the current tab does nothing, so reselecting it does not reload the list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
