/*
 * Turns a view into a Bitmap through its drawing cache and writes a bitmap as a JPEG file. The
 * bitmap from takeScreenshot is a copy, so it can be passed to saveBitmap later.
 */
package com.obdaren.emoney.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public final class ScreenshotUtils {

    /**
     * Captures the view through its drawing cache. Returns null when the view has nothing drawn
     * yet, e.g. before its first layout.
     */
    public static Bitmap takeScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cache = view.getDrawingCache();
        // createBitmap copies the cache, so the bitmap stays usable after the cache is disabled.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        // Disabling the cache also frees it; the copy made above is unaffected.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG of quality 100 into dir under fileName and returns that file.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName, File dir) {
        File imageFile = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write worked; a failure is only printed.
        return imageFile;
    }

}
