/*
 * Handles a pick from Step1's share dialog by capturing the whole window as a JPEG and offering it
 * to other apps. It writes into the fragment's shareLayout and doneLayout and uses its context.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pede.emoney.R;

import java.io.File;
import java.io.FileOutputStream;

final class MerchantOfflineSelectionListener implements MaterialDialog.ListCallback {

    final MerchantOfflineStep1Fragment fragment;

    MerchantOfflineSelectionListener(MerchantOfflineStep1Fragment fragment) {
        this.fragment = fragment;
    }

    // Saves a screenshot of the current screen and offers it for sharing
    @Override
    public final void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence selectionString) {
        // Saves into a fixed folder under external storage; the result of mkdirs is not checked,
        // so a failure only shows up when the file is written.
        File file = new File(Environment.getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
        if(!file.exists()) {
            file.mkdirs();
        }
        // The root of the decor view covers the whole window, not just this fragment's layout.
        View top = this.fragment.getActivity().getWindow().getDecorView().getRootView();
        top.setDrawingCacheEnabled(true);
        top.buildDrawingCache(true);
        // createBitmap makes a copy, so the drawing cache can be switched off on the next line
        // without losing the image.
        Bitmap bitmap = Bitmap.createBitmap(top.getDrawingCache());
        top.setDrawingCacheEnabled(false);
        // The name is the current time in milliseconds, e.g. 1712345678901.jpg, so two captures in
        // the same millisecond would overwrite each other.
        File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app; otherwise an exception is thrown and caught below.
            Uri uri = FileProvider.getUriForFile(fragment.context, fragment.context.getPackageName() + ".provider", imageFile);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            // Without the read grant, the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            try {
                this.fragment.startActivity(Intent.createChooser(share, "Share Screenshot"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(fragment.context, "No App Available", Toast.LENGTH_SHORT).show();
            }
            // The buttons are restored in both the success path and the failure path below,
            // because the click that opened the dialog hid them.
            this.fragment.shareLayout.setVisibility(View.VISIBLE);
            this.fragment.doneLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.shareLayout.setVisibility(View.VISIBLE);
            this.fragment.doneLayout.setVisibility(View.VISIBLE);
            Toast.makeText(fragment.context, R.string.screenshot_take_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
