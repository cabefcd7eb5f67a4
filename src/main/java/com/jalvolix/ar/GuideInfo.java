/*
 * Copies tracker guide data out of native memory through MaxstARJNI into fields that the getters
 * return. updateGuideInfo fetches a native handle and, when it is nonzero, refreshes progress,
 * feature and keyframe counts, re-parses the tag anchor JSON only when its byte length has
 * changed, and fills two buffers. Those two arrays are static, so every instance shares them and
 * sees the latest update from any instance. Until the first successful update the getters give -1
 * progress, zero counts and null arrays.
 */
package com.jalvolix.ar;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideInfo {

    private static final int MAX_FEATURES = 1000;
    private static final int MAX_FACES = 27;

    /**
     * Allocated once on first use and then reused. The getters return these arrays themselves, so
     * their contents change with each update.
     */
    private static float[] featureBuffer;
    private static float[] boundingBox;

    private float progress = -1.f;
    private int featureCount = 0;
    private int keyframeCount = 0;

    private long cMemPtr;

    private TagAnchor[] tagAnchors = null;
    private int tagAnchorsLength = 0;
    private int tagAnchorCount = 0;
    private byte[] tagAnchorBuffer = null;

    GuideInfo() {
    }

    /**
     * Zeroing the stored length makes the next update re-read and re-parse the anchors whenever
     * the native length is nonzero. The tagAnchors array itself is kept.
     */
    void clear() {
        tagAnchorsLength = 0;
        tagAnchorCount = 0;
    }

    public float[] getBoundingBox() {
        return boundingBox;
    }

    public float[] getGuideFeatureBuffer() {
        return featureBuffer;
    }

    public int getGuideFeatureCount() {
        return featureCount;
    }

    public float getInitialProgress() {
        return progress;
    }

    public int getKeyframeCount() {
        return keyframeCount;
    }

    public int getTagAnchorCount() {
        return tagAnchorCount;
    }

    public TagAnchor[] getTagAnchors() {
        return tagAnchors;
    }

    void updateGuideInfo() {
        cMemPtr = MaxstARJNI.TrackerManager_getGuideInfo();
        // A zero handle leaves every value from the previous update in place.
        if (cMemPtr == 0) {
            return;
        }

        if (featureBuffer == null) {
            featureBuffer = new float[MAX_FEATURES * 3];
        }

        if (boundingBox == null) {
            boundingBox = new float[MAX_FACES];
        }

        progress = MaxstARJNI.GuideInfo_getInitializingProgress(cMemPtr);
        featureCount = MaxstARJNI.GuideInfo_getGuideFeatureCount(cMemPtr);
        keyframeCount = MaxstARJNI.GuideInfo_getKeyframeCount(cMemPtr);

        int len = MaxstARJNI.GuideInfo_getTagAnchorsLength(cMemPtr);
        // Equal lengths are taken as unchanged anchors, so the JSON is parsed only when the size
        // differs. On a parse error the earlier anchors and count remain.
        if (len != tagAnchorsLength) {
            tagAnchorsLength = len;
            tagAnchorBuffer = new byte[tagAnchorsLength];
            MaxstARJNI.GuideInfo_getTagAnchors(cMemPtr, tagAnchorBuffer, tagAnchorsLength);

            String jsonBufferString = new String(tagAnchorBuffer);
            try {
                JSONObject jsonObj = new JSONObject(jsonBufferString);
                JSONArray anchorsJson = jsonObj.getJSONArray("Anchors");
                List<TagAnchor> tagAnchorsList = new ArrayList<TagAnchor>();

                for (int i = 0; i < anchorsJson.length(); i++) {
                    JSONObject eachTag = anchorsJson.getJSONObject(i);

                    TagAnchor tag = new TagAnchor(eachTag);
                    tagAnchorsList.add(tag);
                }

                tagAnchors = tagAnchorsList.toArray(new TagAnchor[0]);
                tagAnchorCount = tagAnchors.length;
            } catch (Exception e) {
                Log.e("MaxstAR", "fail to parsing json.");
            }
        }

        MaxstARJNI.GuideInfo_getGuideFeatureBuffer(cMemPtr, featureBuffer, featureCount);
        MaxstARJNI.GuideInfo_getBoundingBox(cMemPtr, boundingBox);
    }
}
