/*
 * Waits until the token container of TopupIndomaretStep2Fragment has been laid out with a real
 * size. It then sizes the barcode ImageView to match and draws an EAN-8 barcode of exactly that
 * size into it. It reads and writes the owner's package-private fields directly, so the owner must
 * assign tokenContainer, barcodeView, barcodeWriter and bitmapConverter before registering it.
 */
package com.obdaren.emoney.emoney_fragment.indomaret;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Once the token container has a size, stretches the barcode image to it and renders the barcode.
 */
final class BarcodeSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopupIndomaretStep2Fragment owner;

    BarcodeSizeListener(TopupIndomaretStep2Fragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        owner.containerHeight = owner.tokenContainer.getHeight();
        owner.containerWidth = owner.tokenContainer.getWidth();

        // Global layout fires on every pass, so while either side is still 0 the listener does
        // nothing and stays registered, trying again on the next pass.
        if (owner.containerWidth != 0 && owner.containerHeight != 0) {
            ViewGroup.LayoutParams params = owner.barcodeView.getLayoutParams();
            params.width = owner.containerWidth;
            params.height = owner.containerHeight;
            // Needed so the new width and height take effect in a later layout pass.
            owner.barcodeView.requestLayout();

            try {
                // The bitmap matches the container size because the same width and height are
                // passed to the writer; no encode hints are given.
                BitMatrix bitmapMatrix = owner.barcodeWriter.encode("65833254"
                        , BarcodeFormat.EAN_8, owner.containerWidth, owner.containerHeight, null);
                owner.barcodeView.setImageBitmap(owner.bitmapConverter.createBitmap(bitmapMatrix));

            } catch (WriterException e) {
                e.printStackTrace();
            }

            // Removal sits inside the size check so the barcode is drawn only once. It also runs
            // after a WriterException, so a failed encode is not retried.
            owner.tokenContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

}
