/*
 * Turns an image content URI into a file path by reading the MediaStore DATA column.
 * getRealPathFromUri queries the URI itself and returns null when no row comes back.
 * getPathFromImageId instead takes the URI's trailing number as an image id and looks it up among
 * external images, returning an empty string when nothing is found.
 */
package com.obdaren.emoney.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImagePathResolver {
    @SuppressLint("NewApi")
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        final CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread; a URI whose rows
        // lack a DATA column throws from getColumnIndexOrThrow.
        final Cursor cursor = loader.loadInBackground();
        if(cursor != null) {
            final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if(cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Looks up the file path of the image whose id ends the given uri.
     *
     * @return the file path, or an empty string if the image is not found
     */
    public static String getPathFromImageId(final Context context, Uri imageUri) {
        String path = "";

        // Matches digits only at the very end, so ".../media/42" yields "42", while a URI ending
        // in a letter is logged and returns "".
        Pattern p = Pattern.compile("(\\d+)$");
        Matcher m = p.matcher(imageUri.toString());
        if(!m.find()) {
            Log.e("Image Path", "ID for requested image not found: " + imageUri.toString());
        } else {
            String imgId = m.group();

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";

            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{imgId}, null);

            int columnIndex = cursor.getColumnIndex(column[0]);

            if(cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }

            cursor.close();
        }

        return path;
    }

}
