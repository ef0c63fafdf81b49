/*
 * Full-screen dialog that shows a bitmap in a pinch-to-zoom PhotoView with a close icon. It can be
 * closed with the back key, with the close icon through BackClickListener, or by a touch outside
 * it. The bitmap is drawn either at its own size or at the width and height given to the
 * four-argument constructor.
 */
package com.obdaren.emoney.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;
import com.pede.emoney.R;

public final class ImageZoomDialog extends Dialog {

    private PhotoView photoView;
    private ImageView closeView;
    private Context context;
    private Bitmap bitmap;
    /**
     * Width and height stay 0 when the two-argument constructor is used, and 0 for both means the
     * bitmap keeps its own size.
     */
    private int width = 0;
    private int height = 0;

    public ImageZoomDialog(Context context, Bitmap bitmap) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.bitmap = bitmap;
        this.context = context;
    }

    public ImageZoomDialog(Context context, Bitmap bitmap, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.bitmap = bitmap;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pinch_to_zoom);
        // Both flags are set, so the back key and outside touches cancel the dialog;
        // BackClickListener relies on this for onBackPressed to close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        photoView = findViewById(R.id.ivBillFile);
        closeView = findViewById(R.id.ivBack);

        Bitmap scaledBitmap;
        // The original size is kept only when both values are 0. For example, a dialog built with
        // 400 and 300 draws the bitmap at 400x300 whatever its own size. The false argument turns
        // off filtering when scaling.
        if (width == 0 && height == 0)
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
        else
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        // The scaled copy is shown in place of the bitmap passed in, which this dialog does not
        // modify.
        photoView.setImageBitmap(scaledBitmap);

        // go back...
        closeView.setOnClickListener(new BackClickListener(this));
    }
}
