package com.jalvolix.ar;

/**
 * One tracking update: its result and the camera image it was made from.
 */
public class TrackingState {

    private final long cPtr;

    TrackingState(long cPtr) {
        this.cPtr = cPtr;
    }

    public TrackingResult getTrackingResult() {
        return new TrackingResult(MaxstARJNI.TrackingState_getTrackingResult(cPtr));
    }

    /**
     * The camera image of this update, or null while the camera gives none.
     */
    public TrackedImage getImage() {
        long imagePtr = MaxstARJNI.TrackingState_getImage(cPtr);
        return imagePtr == 0 ? null : new TrackedImage(imagePtr);
    }
}
