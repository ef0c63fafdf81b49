/*
 * Handles CameraKit callbacks for the capture screen, and only onImage does any work. It shows the
 * loading state and writes the JPEG bytes to a file named by a millisecond timestamp in a Captured
 * folder on external storage. When cameraFacingState equals 546, it also writes a left-to-right
 * flipped copy and shows that copy. Otherwise it shows the file as captured. File errors are only
 * printed, so when writing fails, showCapturedImage is never called.
 */
package com.obdaren.emoney.emoney_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class EmoneyCaptureImageCameraListener implements CameraKitEventListener {
    final EmoneyCaptureImageActivity activity;

    EmoneyCaptureImageCameraListener(EmoneyCaptureImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onEvent(CameraKitEvent event) {

    }

    @Override
    public void onError(CameraKitError error) {

    }

    @Override
    public void onImage(CameraKitImage image) {
        // showLoading runs before anything is written, so it runs even when saving then fails.
        EmoneyCaptureImageActivity.showLoading(activity);
        try {
            Bitmap mirroredBitmap;
            // The file is named by the current time in milliseconds, and the target folder must
            // already exist (the start-up screen makes it) or FileOutputStream throws.
            File captureFile = new File(Environment.getExternalStorageDirectory() + "/Pede/Captured/", System.currentTimeMillis() + ".jpg");
            FileOutputStream captureOutputStream = new FileOutputStream(captureFile);
            captureOutputStream.write(image.getJpeg());
            captureOutputStream.close();
            // Only this facing state produces a mirrored copy. Every other value shows the file as
            // it was saved.
            if (activity.cameraFacingState == 546) {
                // save a horizontally mirrored copy of the capture
                File mirroredFile = new File(Environment.getExternalStorageDirectory() + "/Pede/Captured/", System.currentTimeMillis() + "_mirrored.jpg");
                FileOutputStream mirroredOutputStream = new FileOutputStream(mirroredFile);
                Matrix m = new Matrix();
                // preScale(-1, 1) negates x only, which flips the picture left to right and leaves
                // it upright.
                m.preScale(-1, 1);
                // The image is decoded back from the file just written. decodeFile returns null
                // when the file cannot be decoded, and then getWidth would throw.
                Bitmap src = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
                mirroredBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
                // Quality 100 is the highest JPEG quality setting.
                mirroredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mirroredOutputStream);
                EmoneyCaptureImageActivity.showCapturedImage(activity, mirroredFile);
            } else {
                EmoneyCaptureImageActivity.showCapturedImage(activity, captureFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideo(CameraKitVideo video) {

    }
}
