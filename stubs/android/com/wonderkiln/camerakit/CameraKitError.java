// Stand-in for CameraKit's CameraKitError (com.wonderkiln:camerakit, not served by any registry): a camera error.
// This app only names the type in its CameraKitEventListener, and the stand-in CameraView sends none.
package com.wonderkiln.camerakit;

public class CameraKitError {
}
