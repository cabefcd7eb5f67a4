package com.jalvolix.ar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracker data of the targets the cloud has recognised, keyed by image name, so that each stays
 * loaded in the tracker.
 */
class CloudRecognizerCache {

    private static final CloudRecognizerCache instance = new CloudRecognizerCache();
    private final Map<String, String> trackerData = new LinkedHashMap<>();

    static CloudRecognizerCache getInstance() {
        return instance;
    }

    synchronized void add(String name, String loadDataString) {
        trackerData.put(name, loadDataString);
    }

    /**
     * Hands every cached target to the tracker and loads them.
     */
    synchronized void load() {
        for (String loadDataString : trackerData.values()) {
            TrackerManager.getInstance().addTrackerData(loadDataString, false);
        }
        TrackerManager.getInstance().loadTrackerData();
    }
}
