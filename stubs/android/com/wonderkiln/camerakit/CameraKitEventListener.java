// Stand-in for CameraKit's listener interface (com.wonderkiln:camerakit, not served by any registry),
// with the four callbacks this app implements.
package com.wonderkiln.camerakit;

public interface CameraKitEventListener {

    void onEvent(CameraKitEvent event);

    void onError(CameraKitError error);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
