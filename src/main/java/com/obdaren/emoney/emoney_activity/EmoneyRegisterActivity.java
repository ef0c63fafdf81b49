/*
 * Keeps the shared RegisterData and moves a step index through a fixed array of four fragments.
 * The fragments call nextStep to advance and updateStep3Data to pass along the name tag. Back goes
 * down one step at a time, and at step 0 the activity closes as usual.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.contact.RegisterData;
import com.obdaren.emoney.emoney_fragment.register.EmoneyRegisterStep4Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep1Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep2Fragment;
import com.obdaren.emoney.emoney_fragment.register.RegisterStep3Fragment;
import com.pede.emoney.R;

/**
 * Four-step registration. The steps share one container and are switched with show/hide. Step 3
 * is added at once because step 1 writes the suggested name tag into it; steps 2 and 4 are added
 * when first reached, since step 2 reads the phone number step 1 stored in data.
 */
public class EmoneyRegisterActivity extends BaseActivity {

    /**
     * Public so the step fragments can read and write the values gathered so far.
     */
    public RegisterData data = new RegisterData();
    private RegisterStep3Fragment accountFragment = new RegisterStep3Fragment();
    /**
     * The array order is the step order, and steps[step] is the fragment currently shown.
     */
    private Fragment[] steps = {new RegisterStep1Fragment(), new RegisterStep2Fragment(), accountFragment, new EmoneyRegisterStep4Fragment()};
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_register);

        getSupportFragmentManager().beginTransaction().add(R.id.container, steps[0]).add(R.id.container, accountFragment).hide(accountFragment).commit();
    }

    public final void updateStep3Data(String nameTag) {
        accountFragment.setNameTag(nameTag);
    }

    /**
     * Must not be called from the last fragment: at index 3 it reads steps[4] and throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void nextStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        // The isAdded check stops a fragment from being added twice when the user moves forward
        // again after going back. Step 3 is already added, so it is only shown.
        if (!steps[step + 1].isAdded())
            transaction.add(R.id.container, steps[step + 1]);
        transaction.show(steps[step + 1]).hide(steps[step]).commit();
        step++;
    }

    @Override
    public void onBackPressed() {
        if (step == 0) {
            super.onBackPressed();
        } else {
            // Going back only hides the later fragment, so anything entered there survives when
            // the user moves forward again.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).show(steps[step - 1]).hide(steps[step]).commit();
            step--;
        }
    }
}
