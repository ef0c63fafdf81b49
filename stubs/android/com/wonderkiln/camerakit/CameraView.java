// Stand-in for CameraKit's CameraView (com.wonderkiln:camerakit, not served by any registry).
// Written from this app's calls only. No camera is driven: a capture hands back a plain image
// (a small solid bitmap as JPEG bytes) to the listeners through CameraKitImage.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private boolean started;
    private int facing;
    private int flash;
    private int focus;
    private int method;
    private int permissions;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Only sets a flag; CameraKit's start opens the camera and its preview.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * These setters only store values; no camera setting changes.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void captureImage() {
        if (!started) {
            return;
        }
        // Gives a fixed 64x48 grey JPEG, not a camera frame as CameraKit does.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        CameraKitImage image = new CameraKitImage(out.toByteArray());
        for (CameraKitEventListener listener : new ArrayList<>(listeners)) {
            listener.onImage(image);
        }
    }
}
