/*
 * When the animation it listens to ends, this takes the child of giftFrame at the activity's
 * selectedIndex, moves it to the centre and then enlarges it. Start and repeat events do nothing.
 */
package com.obdaren.emoney.emoney_activity;

import android.view.animation.Animation;

final class EmoneyBonusPointAnimationListener implements Animation.AnimationListener {
    final EmoneyBonusPointActivity activity;

    EmoneyBonusPointAnimationListener(EmoneyBonusPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // selectedIndex must be a valid child index of giftFrame at this moment, or getChildAt
        // returns null to both calls.
        activity.moveToCenter(activity.giftFrame.getChildAt(activity.selectedIndex));
        activity.enlargeGift(activity.giftFrame.getChildAt(activity.selectedIndex));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
