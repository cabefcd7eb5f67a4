package com.jalvolix.ar;

/**
 * Loads tracker data and runs the tracker, and the cloud recognition loop for the cloud tracker.
 */
public class TrackerManager {

    public static final int TRACKER_TYPE_CLOUD_RECOGNIZER = 0x10;

    public enum TrackingOption {
        NORMAL_TRACKING(1);

        private final int value;

        TrackingOption(int value) {
            this.value = value;
        }
    }

    private static final TrackerManager instance = new TrackerManager();
    private final GuideInfo guideInfo = new GuideInfo();

    public static TrackerManager getInstance() {
        return instance;
    }

    /**
     * Adds a map: an asset path when isAsset, else a file path or a cloud "add_image" JSON. It is
     * used once loadTrackerData runs.
     */
    public void addTrackerData(String pathOrJson, boolean isAsset) {
        MaxstARJNI.TrackerManager_addTrackerData(pathOrJson, isAsset);
    }

    public void loadTrackerData() {
        guideInfo.clear();
        MaxstARJNI.TrackerManager_loadTrackerData();
    }

    public boolean isTrackerDataLoadCompleted() {
        return MaxstARJNI.TrackerManager_isTrackerDataLoadCompleted();
    }

    public void setTrackingOption(TrackingOption option) {
        MaxstARJNI.TrackerManager_setTrackingOption(option.value);
    }

    public void setCloudRecognitionSecretIdAndKey(String secretId, String secretKey) {
        CloudRecognitionController.getInstance().setCloudRecognitionSecretIdAndKey(secretId, secretKey);
    }

    public void startTracker(int trackerType) {
        MaxstARJNI.TrackerManager_startTracker(trackerType);
        if (trackerType == TRACKER_TYPE_CLOUD_RECOGNIZER) {
            CloudRecognitionController.getInstance().startTracker();
        }
    }

    public void stopTracker() {
        MaxstARJNI.TrackerManager_stopTracker();
        CloudRecognitionController.getInstance().stopTracker();
    }

    /**
     * Advances tracking by one camera frame.
     */
    public TrackingState updateTrackingState() {
        return new TrackingState(MaxstARJNI.TrackerManager_updateTrackingState());
    }

    /**
     * Guide info of the loaded maps, with their tag anchors.
     */
    public GuideInfo getGuideInfo() {
        guideInfo.updateGuideInfo();
        return guideInfo;
    }
}
