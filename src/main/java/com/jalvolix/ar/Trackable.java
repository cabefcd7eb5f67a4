package com.jalvolix.ar;

/**
 * A target found in the camera image: its name and its pose.
 */
public class Trackable {

    private final long cPtr;

    Trackable(long cPtr) {
        this.cPtr = cPtr;
    }

    public String getName() {
        return MaxstARJNI.Trackable_getName(cPtr);
    }

    /**
     * The 4x4 column-major pose of the target in camera space.
     */
    public float[] getPoseMatrix() {
        float[] pose = new float[16];
        MaxstARJNI.Trackable_getPoseMatrix(cPtr, pose);
        return pose;
    }
}
