package com.obdaren.emoney.util;

import android.util.Log;

import com.squareup.picasso.y;

/**
 * Logs every exception it receives at error level under the PICASSO tag.
 */
final class PicassoErrorLogger implements y.c_2 {
    @Override
    public void a(Exception exception) {
        Log.e("PICASSO", exception.toString());
    }
}
