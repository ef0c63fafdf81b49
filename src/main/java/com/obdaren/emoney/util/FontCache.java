package com.obdaren.emoney.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Simpan font-font yang telah di-loading kedalam cache.
 */
public final class FontCache {
    private static final Hashtable typefaceCache = new Hashtable();

    /**
     * Get font dari aset berdasarkan fontName.
     *
     * @param context  Context
     * @param fontName String
     * @return Typeface
     */
    public static Typeface getTypeface(Context context, String fontName) {
        // The lock covers both the check and the put, so each font name is loaded from assets at
        // most once per process.
        synchronized(typefaceCache) {
            if(!typefaceCache.containsKey(fontName)) {
                // If loading fails, nothing is cached and a later call tries again.
                Typeface t = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaceCache.put(fontName, t);
            }
            return (Typeface) typefaceCache.get(fontName);
        }
    }

}
