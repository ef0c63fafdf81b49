// Stand-in for CameraKit's CameraKitVideo (com.wonderkiln:camerakit, not served by any registry): a recorded video.
// This app only names the type in its CameraKitEventListener, and the stand-in CameraView sends none.
package com.wonderkiln.camerakit;

public class CameraKitVideo {
}
