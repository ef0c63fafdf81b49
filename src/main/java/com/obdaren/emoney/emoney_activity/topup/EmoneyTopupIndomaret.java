/*
 * Hosts a two-page top-up flow in one container. Page 1 is added at start, and showSecondPage
 * swaps in page 2 on the back stack.
 */
package com.obdaren.emoney.emoney_activity.topup;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.emoney_fragment.indomaret.TopupIndomaretStep1Fragment;
import com.obdaren.emoney.emoney_fragment.indomaret.TopupIndomaretStep2Fragment;
import com.pede.emoney.R;

/**
 * Top-up at Indomaret: the instructions, then the code to show at the cashier. Step 2 is added
 * only when reached, so its countdown starts when the code is shown.
 */
public class EmoneyTopupIndomaret extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_topup_indomaret);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        getSupportFragmentManager().beginTransaction().add(R.id.container, new TopupIndomaretStep1Fragment()).commit();
    }

    public final void showSecondPage() {
        // The four animations cover both directions: the first pair plays going forward and the
        // second pair plays when back pops the entry.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.container, new TopupIndomaretStep2Fragment()).addToBackStack(null).commit();
    }
}
