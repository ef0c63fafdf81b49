// Stand-in for CameraKit's CameraKitEvent (com.wonderkiln:camerakit, not served by any registry): a camera event.
// This app only names the type in its CameraKitEventListener, and the stand-in CameraView sends none.
package com.wonderkiln.camerakit;

public class CameraKitEvent {
}
