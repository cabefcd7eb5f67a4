package com.jalvolix.ar;

/**
 * Tells the cloud loop whether the camera has moved since it last asked: a new camera frame
 * means the view has changed.
 */
class CameraMonitor {

    private static long lastFrameIndex = -1;

    static synchronized boolean checkCameraMove() {
        long frameIndex = MaxstARJNI.CameraDevice_getFrameIndex();
        boolean moved = frameIndex != lastFrameIndex;
        lastFrameIndex = frameIndex;
        return moved;
    }
}
