/*
 * Gallery widget whose user scrolling can be switched off. While scrolling is disabled, touch
 * events and left/right D-pad keys are reported as consumed without reaching the Gallery. Flings
 * never carry horizontal speed, whether scrolling is enabled or not.
 */
package com.obdaren.emoney.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class Gallery_Activity extends Gallery {

    /**
     * Starts false, so the Gallery scrolls normally until setScrollingEnabled(false) is called.
     */
    private boolean scrollingDisabled = false;

    public Gallery_Activity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery_Activity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit evaluation: when disabled, this returns true without calling super, so the
        // touch is swallowed.
        return scrollingDisabled || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only horizontal D-pad keys are blocked; every other key, including the centre
                // key, still reaches the Gallery.
                result = scrollingDisabled || super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void setScrollingEnabled(boolean enable) {
        scrollingDisabled = !enable;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Horizontal velocity is replaced with 0 before the fling is passed on, so a swipe does
        // not carry the Gallery's position onward by its own speed.
        return super.onFling(event1, event2, 0, velocityY);
    }
}
