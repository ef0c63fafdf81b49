/*
 * Hosts a four-step flow whose steps are fragments kept in one container. All four are added once,
 * and switching steps only shows one and hides the rest. The starting step comes from the "type"
 * extra, and showPage moves between steps with a slide animation. While resumed, the activity
 * needs storage and camera permissions on Android 6.0 and later, and it closes itself when any of
 * them is missing.
 */
package com.obdaren.emoney.emoney_activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep1Fragment;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep2Fragment;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep3Fragment;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep4Fragment;
import com.pede.emoney.R;

public class EmoneyPedePlusActivity extends BaseGlobalVarActivity {
    /**
     * Created with the activity and reused for its whole life, because hiding a step keeps its
     * fragment and views in place instead of recreating them.
     */
    private PedePlusStep1Fragment step1Fragment = new PedePlusStep1Fragment();

    private PedePlusStep2Fragment step2Fragment = new PedePlusStep2Fragment();

    private PedePlusStep3Fragment step3Fragment = new PedePlusStep3Fragment();

    private PedePlusStep4Fragment step4Fragment = new PedePlusStep4Fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps are built anew on recreation; restored copies would stack on them.
        super.onCreate(null);
        setContentView(R.layout.activity_emoney_pede_plus);

        // type picks the first visible step: 0 opens step 1, a missing extra or 1 opens step 2,
        // and 3 opens step 4. Other values run none of the branches below.
        int type = getIntent().getIntExtra("type", 1);

        // All four steps are added in one transaction before any show or hide, and the later
        // transaction is committed after it, so the two run in that order.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, step1Fragment)
                .add(R.id.container, step2Fragment)
                .add(R.id.container, step3Fragment)
                .add(R.id.container, step4Fragment)
                .commit();

        if(type == 0) {
            getSupportFragmentManager().beginTransaction()
                    .show(step1Fragment)
                    .hide(step2Fragment)
                    .hide(step3Fragment)
                    .hide(step4Fragment)
                    .commit();
        } else if(type == 1) {
            getSupportFragmentManager().beginTransaction()
                    .show(step2Fragment)
                    .hide(step1Fragment)
                    .hide(step3Fragment)
                    .hide(step4Fragment)
                    .commit();
        } else if(type == 3) {
            getSupportFragmentManager().beginTransaction()
                    .show(step4Fragment)
                    .hide(step1Fragment)
                    .hide(step2Fragment)
                    .hide(step3Fragment)
                    .commit();
        }
    }

    /**
     * tag is zero-based, so 0 to 3 show steps 1 to 4 with a right-to-left slide, and any other tag
     * changes nothing.
     */
    public final void showPage(int tag) {
        if(tag == 0) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(step1Fragment)
                    .hide(step2Fragment)
                    .hide(step3Fragment)
                    .hide(step4Fragment)
                    .commit();
        } else if(tag == 1) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(step2Fragment)
                    .hide(step1Fragment)
                    .hide(step3Fragment)
                    .hide(step4Fragment)
                    .commit();
        } else if(tag == 2) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(step3Fragment)
                    .hide(step1Fragment)
                    .hide(step2Fragment)
                    .hide(step4Fragment)
                    .commit();
        } else if(tag == 3) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(step4Fragment)
                    .hide(step1Fragment)
                    .hide(step2Fragment)
                    .hide(step3Fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back, and super is still called afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume rather than once, so a permission revoked while the app was in
        // the background also closes the activity. Nothing here requests the permissions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }
}
