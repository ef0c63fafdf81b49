package com.obdaren.emoney.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class Gallery_Activity extends Gallery {

    private boolean scrolling_disabled = false;

    public Gallery_Activity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery_Activity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrolling_disabled || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case 22:
            case 21:
                result = scrolling_disabled || super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void setScrollingEnabled(boolean enable) {
        scrolling_disabled = !enable;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return super.onFling(event1, event2, 0, velocityY);
    }
}
