package com.jalvolix.ar;

/**
 * The device camera that feeds the tracker.
 */
public class CameraDevice {

    public enum CameraApi {
        Api1(1),
        Api2(2);

        private final int value;

        CameraApi(int value) {
            this.value = value;
        }
    }

    private static final CameraDevice instance = new CameraDevice();

    private final float[] projectionMatrix = new float[16];
    private final float[] backgroundPlaneProjectionMatrix = new float[16];

    public static CameraDevice getInstance() {
        return instance;
    }

    /**
     * Opens the camera at the given resolution.
     */
    public ResultCode start(int cameraId, int width, int height) {
        return ResultCode.fromValue(MaxstARJNI.CameraDevice_start(cameraId, width, height));
    }

    public void stop() {
        MaxstARJNI.CameraDevice_stop();
    }

    public void setCameraApi(CameraApi api) {
        MaxstARJNI.CameraDevice_setCameraApi(api.value);
    }

    /**
     * Projection of the camera, for content drawn at a trackable's pose.
     */
    public float[] getProjectionMatrix() {
        MaxstARJNI.CameraDevice_getProjectionMatrix(projectionMatrix);
        return projectionMatrix;
    }

    /**
     * Projection of the plane that shows the camera image behind the content.
     */
    public float[] getBackgroundPlaneProjectionMatrix() {
        MaxstARJNI.CameraDevice_getBackgroundPlaneProjectionMatrix(backgroundPlaneProjectionMatrix);
        return backgroundPlaneProjectionMatrix;
    }
}
