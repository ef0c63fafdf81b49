/*
 * Runs the bonus-point gift screen. The user taps one of the visible boxes in giftFrame, and that
 * tap sends a request to the point service. Only an accepted reply adds the amount from the
 * launching intent to the session and marks that box as selected. The selected box is then shaken
 * while the others dim. The animation helpers below each run a one-second animation and pass its
 * end to runnable classes built around this activity. opened records that the points were granted
 * and decides the result returned on back.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_custom.view.OpenableGiftBox;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class EmoneyBonusPointActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener
{
    LinearLayout giftLayout, bubbleLayout, gratsLayout;
    private LinearLayout doneLayout;
    FrameLayout giftFrame, openFrame;
    OpenableGiftBox giftBox;
    TextView bonusPointText, pickBoxText;
    private TextView pointText, infoText;

    /**
     * Child index of the chosen box in giftFrame; stays -1 until an accepted reply picks one.
     */
    int selectedIndex = -1;
    private boolean opened = false;
    /**
     * Last tapped box, kept until the reply arrives so onTaskComplete can find its index.
     */
    private View clickedView = null;

    // Moves the view to the centre of the visible screen area
    void moveToCenter(View view)
    {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // topOffset is the part of the screen height the root layout does not cover; with a 1920
        // px screen and a 1848 px root it is 72.
        int topOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Target top-left corner that centres the view: a 200 px wide view on a 1080 px screen
        // targets x = 540 - 100 = 440, and the translation is that minus its current screen x.
        int targetX = metrics.widthPixels / 2 - view.getMeasuredWidth() / 2;
        int targetY = metrics.heightPixels / 2 - view.getMeasuredHeight() / 2 - topOffset;

        view.animate()
                .translationX(targetX - location[0])
                .translationY(targetY - location[1])
                .setDuration(1000)
                .start();
    }

    void enlargeGift(View view)
    {
        // Both captions fade out over the same second in which the box doubles in size; the scroll
        // runnable runs when the scaling ends.
        pickBoxText.animate().alpha(0f).setDuration(1000).start();
        bonusPointText.animate().alpha(0f).setDuration(1000).start();

        view.animate()
                .scaleX(2f)
                .scaleY(2f)
                .setDuration(1000)
                .withEndAction(new EmoneyBonusPointScrollRunnable(this, view))
                .start();
    }

    void showOpenedGift()
    {
        // The closed gift row is hidden and the opening frame shown before the bubble rises 200 px
        // and giftBox.open() starts.
        giftLayout.setVisibility(View.GONE);
        openFrame.setVisibility(View.VISIBLE);

        bubbleLayout.animate()
                .translationY(-200f)
                .setDuration(1000)
                .withEndAction(new EmoneyBonusPointShowRunnable(this))
                .start();

        giftBox.open();
    }

    void scaleUpGift(View view)
    {
        view.animate()
                .scaleX(3f)
                .scaleY(3f)
                .setDuration(1000)
                .withEndAction(new EmoneyBonusPointViewRunnable(this, view))
                .start();
    }

    void hideOtherGifts()
    {
        // Every box except selectedIndex fades out completely over 1.5 s; with selectedIndex at -1
        // all of them fade.
        for(int i = 0; i < giftFrame.getChildCount(); i++)
        {
            if(selectedIndex != i)
            {
                giftFrame.getChildAt(i).animate()
                        .alpha(0f)
                        .setDuration(1500)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    void settleGift(View view)
    {
        // Scales to 2.5x, between enlargeGift's 2x and scaleUpGift's 3x, then runs the update
        // runnable.
        view.animate()
                .scaleX(2.5f)
                .scaleY(2.5f)
                .setDuration(1000)
                .withEndAction(new EmoneyBonusPointUpdateRunnable(this))
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_bonus_point);

        giftLayout = (LinearLayout) findViewById(R.id.llGift);
        bubbleLayout = (LinearLayout) findViewById(R.id.llBubble);
        gratsLayout = (LinearLayout) findViewById(R.id.llGrats);
        doneLayout = (LinearLayout) findViewById(R.id.llSelesai);
        giftFrame = (FrameLayout) findViewById(R.id.flGift);
        openFrame = (FrameLayout) findViewById(R.id.flOpen);
        giftBox = (OpenableGiftBox) findViewById(R.id.ogb);
        bonusPointText = (TextView) findViewById(R.id.tvBonusPoint);
        pickBoxText = (TextView) findViewById(R.id.tvPilihBox);
        pointText = (TextView) findViewById(R.id.tvPoint);
        infoText = (TextView) findViewById(R.id.tvInformation);

        // A missing "point" extra shows 0; the same extra is sent as the amount and added to the
        // session.
        pointText.setText("" + getIntent().getIntExtra("point", 0));
        infoText.setText("Anda mendapatkan bonus\nsebanyak " + getIntent().getIntExtra("point", 0) + " points");

        // Only boxes visible at creation get the click listener; hidden children never react to
        // taps.
        for (int i = 0; i < giftFrame.getChildCount(); i++)
        {
            View view = giftFrame.getChildAt(i);

            if (view.getVisibility() == View.VISIBLE)
            {
                view.setOnClickListener(this);
            }
        }

        doneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Any other clicked view is treated as a gift box; once opened is true, further taps do
        // nothing.
        if(view == doneLayout)
        {
            onBackPressed();
        }

        else if(!opened)
        {
            clickedView = view;

            String deviceId = AppUtil.getDeviceId(this);

            // The query carries the customer, session and device ids plus the gift id and amount
            // from the launching intent.
            StringBuilder requestUrl = new StringBuilder("https://api.emoney.example/emoney/rest/customerPoint/getPoint?");
            requestUrl.append("customerId=");
            requestUrl.append(getCustomerId());
            requestUrl.append("&sessionId=");
            requestUrl.append(getSessionId());
            requestUrl.append("&deviceId=");
            requestUrl.append(deviceId);
            requestUrl.append("&id=");
            requestUrl.append(getIntent().getStringExtra("id"));
            requestUrl.append("&amount=");
            requestUrl.append(getIntent().getIntExtra("point", 0));

            if(!isFinishing())
                new HttpTask(this, this).execute(requestUrl.toString(), 0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // RESULT_OK tells the caller the points were granted; backing out before that returns
        // RESULT_CANCELED.
        if(opened)
        {
            setResult(RESULT_OK);
            finish();
        }

        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void shakeSelectedGift()
    {
        // Unlike hideOtherGifts, this only dims the other boxes to 30% alpha.
        for(int i = 0; i < giftFrame.getChildCount(); i++)
        {
            if(selectedIndex != i)
            {
                View childView = giftFrame.getChildAt(i);

                childView.animate()
                        .alpha(0.3f)
                        .setDuration(1500)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }

        // An 8 px horizontal shake: CycleInterpolator(4) runs the offset through four full sine
        // cycles in 450 ms and ends back at 0, and fillAfter keeps that end state.
        TranslateAnimation translate = new TranslateAnimation(0, 8, 0, 0);
        translate.setInterpolator(new CycleInterpolator(4));
        translate.setDuration(450);
        translate.setFillAfter(true);

        translate.setAnimationListener(new EmoneyBonusPointAnimationListener(EmoneyBonusPointActivity.this));

        // Needs selectedIndex set; onTaskComplete sets it just before calling.
        giftFrame.getChildAt(selectedIndex).startAnimation(translate);
    }

    @Override
    public void onTaskComplete(Object... result)
    {
        String json = (String) result[0];

        Log.e("Rest Result", json);

        if(AppUtil.isValidResponse(json, this))
        {
            // Session points are stored as a string, so "120" plus a 30-point extra becomes "150";
            // a non-numeric stored value makes parseInt throw NumberFormatException.
            UserSession.getInstance().setPoints("" + (Integer.parseInt(UserSession.getInstance().getPoints()) + getIntent().getIntExtra("point", 0)));

            for (int i = 0; i < giftFrame.getChildCount(); i++)
            {
                View view = giftFrame.getChildAt(i);

                // The tapped box is found by identity among giftFrame's children; if it is not one
                // of them, nothing is marked opened.
                if (clickedView == view)
                {
                    selectedIndex = i;
                    opened = true;

                    shakeSelectedGift();
                }
            }
        }
    }
}
