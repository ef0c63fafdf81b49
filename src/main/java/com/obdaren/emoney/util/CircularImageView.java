/*
 * ImageView that draws its bitmap clipped to a circle, with a ring in the border color around it.
 * onMeasure records the inner size left after subtracting the border on both sides. onDraw scales
 * the current bitmap to the canvas, uses it as a shader and paints two concentric circles: the
 * border circle first, then the image circle one border width smaller on top.
 */
package com.obdaren.emoney.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private BitmapShader shader;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint borderPaint;
    /**
     * Border thickness in pixels, counted on each side, so twice its value is taken from both
     * width and height.
     */
    private int borderWidth = 1;
    private int innerWidth;
    private int innerHeight;

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.setBorderColor(Color.BLACK);
        this.borderPaint.setAntiAlias(true);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        // Skips the color while the border paint does not exist yet; invalidate still requests a
        // redraw.
        if (this.borderPaint != null) this.borderPaint.setColor(borderColor);

        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The drawable must be a BitmapDrawable or null for this cast. super.onDraw is not called,
        // so only the circles are drawn. When the drawable is null, the bitmap from an earlier
        // draw is reused.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();

        if (drawable != null) {
            bitmap = drawable.getBitmap();
        }

        if (bitmap != null) {

            shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            bitmapPaint.setShader(shader);

            // The radius comes from the inner width only, offset by the border. Example: width 100
            // with border 1 gives inner width 98 and center 49, so both circles sit at (50, 50)
            // with radii 50 and 49.
            int circleCenter = innerWidth / 2;

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter + borderWidth, this.borderPaint);

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without an EXACTLY spec, the previous size (inner size plus border) is kept, which is
        // the border alone on the first measure.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : this.innerWidth + (this.borderWidth << 1);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : this.innerHeight + (this.borderWidth << 1);

        this.innerWidth = width - (this.borderWidth << 1);
        this.innerHeight = height - (this.borderWidth << 1);

        this.setMeasuredDimension(width, height);
    }
}
