/*
 * Hosts the two forgot-PIN steps as fragments in one container and switches between them by
 * showing and hiding rather than replacing. A step counter tracks the visible one. openPinStep,
 * called with the phone number and chosen question index, moves forward. Back returns to the phone
 * step or closes the activity.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdaren.emoney.emoney_fragment.lupa_pin.LupaPinStep1Fragment;
import com.obdaren.emoney.emoney_fragment.lupa_pin.LupaPinStep2Fragment;
import com.pede.emoney.R;

public class EmoneyLupaPinActivity extends AppCompatActivity {

    private LupaPinStep1Fragment phoneFragment = new LupaPinStep1Fragment();
    private LupaPinStep2Fragment pinFragment = new LupaPinStep2Fragment();
    public String phoneNumber;
    /**
     * 0 shows the phone step and 1 the PIN step. openPinStep only switches views on reaching 1, so
     * extra calls raise step without visible change, and back must undo each one.
     */
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps are built anew on recreation; restored copies would stack on them.
        super.onCreate(null);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_emoney_lupa_pin);

        // Both fragments are added once and stay attached; only their visibility changes
        // afterwards.
        getSupportFragmentManager().beginTransaction().add(R.id.container, phoneFragment).add(R.id.container, pinFragment).show(phoneFragment).hide(pinFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (step == 0) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            step--;
            if (step == 0)
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).show(phoneFragment).hide(pinFragment).commit();
        }
    }

    public final void openPinStep(String phoneNumber, int selectedQuestionIndex) {
        this.phoneNumber = phoneNumber;
        pinFragment.setSelectedQuestionIndex(selectedQuestionIndex);
        step++;
        if (step == 1) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).show(pinFragment).hide(phoneFragment).commit();
        }
    }

}
