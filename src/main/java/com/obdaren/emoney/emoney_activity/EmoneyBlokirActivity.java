/*
 * Runs a three-step security reset inside one container: a PIN step, a token step and a
 * security-question step. Each step is a fragment added once in onCreate and afterwards only shown
 * or hidden. The step field tracks the visible fragment; advanceStep moves forward with a
 * right-to-left animation, and onBackPressed moves back and finishes the activity from the first
 * step. The public stepManager holds the PIN, question and OTP requests that submitReset reads to
 * build the reset call, and an accepted reply sends the user to the login screen.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.contact.ResetFlowManager;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep1Fragment;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep2Fragment;
import com.obdaren.emoney.emoney_fragment.blokir.BlokirStep3Fragment;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class EmoneyBlokirActivity extends BaseGlobalVarActivity implements TaskCompleteListener
{
    private BlokirStep1Fragment pinFragment = new BlokirStep1Fragment();
    private BlokirStep2Fragment tokenFragment = new BlokirStep2Fragment();
    private BlokirStep3Fragment questionFragment = new BlokirStep3Fragment();
    /**
     * Index of the visible fragment: 0 is the PIN step, 1 the token step, 2 the question step.
     */
    private int step = 0;

    public ResetFlowManager stepManager = new ResetFlowManager();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Steps are built anew on recreation; restored copies would stack on them.
        super.onCreate(null);
        setContentView(R.layout.activity_emoney_blokir);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
        }

        // Fresh request objects are set on every creation; submitReset reads all three, so they
        // must exist before any step can submit.
        stepManager.setPin(new ResetFlowManager.PinRequest());
        stepManager.setQuestion(new ResetFlowManager.QuestionRequest());
        stepManager.setOtp(new ResetFlowManager.OtpRequest());

        // All three fragments go into the same container in one transaction and are later toggled
        // with show/hide, which keeps each step's views and input alive while moving between
        // steps.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, pinFragment)
                .add(R.id.container, tokenFragment)
                .add(R.id.container, questionFragment)
                .show(pinFragment)
                .hide(tokenFragment)
                .hide(questionFragment)
                .commit();
    }

    /**
     * Each call raises step and shows the matching fragment: from 0 it shows the token step, from
     * 1 the question step.
     */
    public final void advanceStep()
    {
        step++;

        if(step == 1)
        {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(tokenFragment)
                    .hide(pinFragment)
                    .hide(questionFragment)
                    .commit();
        }

        else if(step == 2)
        {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(questionFragment)
                    .hide(pinFragment)
                    .hide(tokenFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        // At the first step back leaves the flow with a fade; otherwise it moves back one fragment
        // with a left-to-right animation, for example from the question step to the token step.
        if(step == 0)
        {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

        else
        {
            step--;

            if(step == 1)
            {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                        .show(tokenFragment)
                        .hide(pinFragment)
                        .hide(questionFragment)
                        .commit();
            }

            else if(step == 0)
            {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                        .show(pinFragment)
                        .hide(tokenFragment)
                        .hide(questionFragment)
                        .commit();
            }
        }
    }

    public final void confirmSecurityQuestion()
    {
        // Delegates to the question fragment, which holds the submit logic for the last step.
        questionFragment.submitPin();
    }

    public final void submitReset()
    {
        String deviceId = AppUtil.getDeviceId(this);

        String reqCustomerId = String.valueOf(customerId);
        String reqSessionId = sessionId;
        String reqDeviceId = deviceId;
        String reqTokenId = stepManager.getOtp().getValue().trim();
        String reqNewPin = stepManager.getPin().getPin().trim();
        // One is added to the stored question id before sending, so id 0 goes out as "1".
        String reqSecurityQuestionId = String.valueOf(stepManager.getQuestion().getQuestionId() + 1);
        String reqAnswer = stepManager.getQuestion().getAnswer().trim();

        String block_url = "https://api.emoney.example/emoney/restauthentication/resetSecurity?"
                + "customerId=" + reqCustomerId
                + "&sessionId=" + reqSessionId
                + "&deviceId=" + reqDeviceId
                + "&token=" + reqTokenId
                + "&newPin=" + reqNewPin
                + "&securityQuestionId=" + reqSecurityQuestionId
                + "&answer=" + reqAnswer;

        new HttpTask(this, this).execute(block_url, 0);
    }

    @Override
    public void onTaskComplete(Object... result)
    {
        String block_result = (String) result[0];

        // An accepted reply starts the login screen with FLAG_ACTIVITY_CLEAR_TOP, so if a login
        // activity is already in the task, the activities above it are closed; request code 1.
        if(AppUtil.isValidResponse(block_result, this))
        {
            Intent loginIntent = new Intent(this, EmoneyLoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivityForResult(loginIntent, 1);
        }
    }
}
