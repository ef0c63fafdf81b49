// Stand-in for CameraKit's captured image (com.wonderkiln:camerakit, not served by any registry):
// the JPEG bytes CameraView.captureImage hands to the listeners.
package com.wonderkiln.camerakit;

public class CameraKitImage {

    private final byte[] jpeg;

    public CameraKitImage(byte[] jpeg) {
        this.jpeg = jpeg;
    }

    public byte[] getJpeg() {
        return jpeg;
    }
}
