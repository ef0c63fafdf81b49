/*
 * Runs a two-step voucher flow in one container and tracks which step is visible. sendVoucherCode
 * passes a reply into the confirm fragment, and showResultFragment brings that fragment forward.
 * While step is 1, the back key reverses that move instead of closing the activity.
 */
package com.obdaren.emoney.emoney_activity.tarik_tunai.ccm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.tarik_tunai.ccm.VoucherCcmStep1Fragment;
import com.obdaren.emoney.emoney_fragment.tarik_tunai.ccm.VoucherCcmStep2Fragment;
import com.pede.emoney.R;

/**
 * Cash-withdrawal voucher in two steps: pick a nominal, then confirm with the PIN. Both steps are
 * added once and switched with show/hide; the inquiry reply of step 1 is handed to step 2.
 */
public class EmoneyNewVoucherCCMActivity extends BaseGlobalVarActivity {

    private VoucherCcmStep1Fragment nominalFragment = new VoucherCcmStep1Fragment();
    private VoucherCcmStep2Fragment confirmFragment = new VoucherCcmStep2Fragment();
    /**
     * 0 while the nominal fragment is shown and 1 while the confirm fragment is shown.
     * onBackPressed reads it in place of a fragment back stack.
     */
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_new_voucher_ccm);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        // Both fragments are added in one transaction and then only shown or hidden, so neither is
        // destroyed when the steps switch.
        getSupportFragmentManager().beginTransaction().add(R.id.container, nominalFragment).add(R.id.container, confirmFragment).show(nominalFragment).hide(confirmFragment).commit();
    }

    public final void sendVoucherCode(String response) {
        confirmFragment.populateVoucherDetails(response);
    }

    public final void showResultFragment() {
        // Set together with the switch so that the next back press knows to return to the nominal
        // fragment.
        step = 1;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).show(confirmFragment).hide(nominalFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (step == 0) {
            super.onBackPressed();
        } else {
            // Going back hides the confirm fragment rather than removing it, so that fragment
            // keeps its state.
            step = 0;
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).show(nominalFragment).hide(confirmFragment).commit();
        }
    }
}
