/*
 * Hosts the three steps of changing the phone number as fragments that are all added at once and
 * switched by showing and hiding. stepIndex tracks which step is visible. showOtpStep and
 * showConfirmStep move forward, and back returns from the second step to the first or leaves the
 * screen from the first and third steps.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep1Fragment;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep2Fragment;
import com.obdaren.emoney.emoney_fragment.change_telephone.ChangeTelephoneStep3Fragment;
import com.pede.emoney.R;

public class EmoneyUpdatePhoneNumberActivity extends BaseGlobalVarActivity {

    private ChangeTelephoneStep1Fragment inputFragment;
    private ChangeTelephoneStep2Fragment otpFragment;
    private ChangeTelephoneStep3Fragment confirmFragment;
    /**
     * 0 is the input step, 1 the OTP step and 2 the confirm step, as set by the show methods and
     * by back.
     */
    private int stepIndex;
    /**
     * These public fields start as empty strings rather than null.
     */
    public String newPhoneNumber;
    public String securityAnswer;
    public String securityQuestionId;

    /**
     * The fragments are created with the activity, so an instance keeps the same three objects for
     * its whole life.
     */
    public EmoneyUpdatePhoneNumberActivity() {
        inputFragment = new ChangeTelephoneStep1Fragment();
        otpFragment = new ChangeTelephoneStep2Fragment();
        confirmFragment = new ChangeTelephoneStep3Fragment();
        stepIndex = 0;
        newPhoneNumber = "";
        securityAnswer = "";
        securityQuestionId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Steps are built anew on recreation; restored copies would stack on them.
        super.onCreate(null);

        setContentView(R.layout.activity_emoney_update_phone_number);

        // All three are added to the same container at once, so later switches only need show and
        // hide, and hidden steps keep their views.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, inputFragment)
                .add(R.id.container, otpFragment)
                .add(R.id.container, confirmFragment)
                .show(inputFragment)
                .hide(otpFragment)
                .hide(confirmFragment)
                .commit();
    }

    public final void clearOtpInput() {
        otpFragment.requestResendInterval();
    }

    public final void showOtpStep() {

        // Increments rather than sets, so called from step 0 this gives 1.
        stepIndex++;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .hide(inputFragment)
                .hide(confirmFragment)
                .show(otpFragment)
                .commit();
    }

    public final void showConfirmStep() {

        stepIndex++;
        // From step 1 this gives 2. confirmFragment ends up shown because its show comes after its
        // hide in the same transaction, and inputFragment stays hidden from the OTP step.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .hide(otpFragment)
                .hide(confirmFragment)
                .show(confirmFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {

        // Back from step 1 returns to the input step and resets the index to 0; from step 0 or 2
        // it uses the default back and leaves the flow.
        if (stepIndex == 0 || stepIndex == 2) {
            super.onBackPressed();
        } else {
            stepIndex = 0;
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                    .show(inputFragment)
                    .hide(otpFragment)
                    .hide(confirmFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button behaves like back, and the item is still passed on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
