/*
 * A custom view whose drawing depends on a single value, openness, which open() animates from 0 to
 * 1. Each animation frame stores the new value and invalidates the view, and onDraw places the lid
 * from it. All sizes are fractions of the view's current width and height, so the box scales with
 * the layout.
 */
package com.obdaren.emoney.emoney_custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pede.emoney.R;

/**
 * A gift box drawn as a body and a lid, each crossed by a ribbon. open() lifts and tilts the lid
 * off over one second.
 */
public class OpenableGiftBox extends View implements ValueAnimator.AnimatorUpdateListener {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 while closed, 1 once the lid is fully off.
     */
    private float openness = 0f;

    public OpenableGiftBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(ContextCompat.getColor(context, R.color.colorStatusBarRed));
        ribbonPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    public void open() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Duration is in milliseconds.
        animator.setDuration(1000);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        openness = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The lid covers 20% to 40% of the height and the body 40% to 100%. The lid is wider than
        // the body: 5% to 95% of the width against 10% to 90%.
        float lidBottom = height * 0.4f;
        float lidTop = height * 0.2f;

        canvas.drawRect(width * 0.1f, lidBottom, width * 0.9f, height, boxPaint);
        canvas.drawRect(width * 0.45f, lidBottom, width * 0.55f, height, ribbonPaint);

        // The lid rises by its own distance from the top and turns about its left end.
        canvas.save();
        // At openness 1 the lid moves up by lidBottom. On a 200 px tall view it rises 80 px, so
        // its top lands at -40 px, above the view's edge.
        canvas.translate(0f, -openness * lidBottom);
        // This runs after the translation, so the pivot is the lid's bottom-left corner at its
        // lifted place. Negative degrees turn it counterclockwise on screen.
        canvas.rotate(-30f * openness, width * 0.05f, lidBottom);
        canvas.drawRect(width * 0.05f, lidTop, width * 0.95f, lidBottom, boxPaint);
        canvas.drawRect(width * 0.45f, lidTop, width * 0.55f, lidBottom, ribbonPaint);
        // restore undoes the lift and the turn, so any later drawing uses plain view coordinates.
        canvas.restore();
    }
}
