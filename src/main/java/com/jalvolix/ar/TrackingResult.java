/*
 * Wraps an engine handle for one update's results; each accessor asks the engine through that
 * handle.
 */
package com.jalvolix.ar;

/**
 * The trackables of one tracking update.
 */
public class TrackingResult {

    private final long cPtr;

    TrackingResult(long cPtr) {
        this.cPtr = cPtr;
    }

    public int getCount() {
        return MaxstARJNI.TrackingResult_getCount(cPtr);
    }

    public Trackable getTrackable(int index) {
        return new Trackable(MaxstARJNI.TrackingResult_getTrackable(cPtr, index));
    }
}
