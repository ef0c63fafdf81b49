/*
 * Picasso listener that logs the exception text of every failed image load under the PICASSO tag,
 * without rethrowing.
 */
package com.obdaren.emoney.util;

import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;

final class PicassoErrorLogger implements Picasso.Listener {
    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        Log.e("PICASSO", exception.toString());
    }
}
