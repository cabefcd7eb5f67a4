/*
 * Answers the engine's native calls in plain Java from static state: maps added and loaded into
 * targets, the camera and tracker switches, the last fed frame, and objects kept behind counting
 * handles.
 */
package com.jalvolix.ar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the AR engine's native library and the device camera, in plain Java. It is not the
 * engine: it keeps the loaded targets and the camera state, and judges no key. The camera shows
 * whatever frame was last fed with {@link #feedFrame(byte[])}; the frame is a one-row GRAY8 image
 * of those bytes. A loaded target is in view, at a fixed pose in front of the camera, while the
 * tracker and the camera run and the frame holds that target's bytes (an asset map's bytes, or a
 * cloud target's map or image bytes). Objects are handed out as handles, as native pointers are.
 */
public final class MaxstARJNI {

    private static final class Target {
        final String name;
        final byte[] bytes;

        Target(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final class Frame {
        final byte[] data;
        final long index;
        final long timestamp;

        Frame(byte[] data, long index) {
            this.data = data;
            this.index = index;
            this.timestamp = System.nanoTime();
        }
    }

    private static final float[] FIXED_POSE = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, -0.5f, 1};
    private static final int GRAY8 = ColorFormat.GRAY8.getValue();

    private static Context context;
    private static boolean initialized;
    private static int surfaceWidth = 1;
    private static int surfaceHeight = 1;
    private static int cameraApi = 1;
    private static boolean cameraRunning;
    private static int cameraWidth;
    private static int cameraHeight;
    private static boolean trackerRunning;
    private static boolean loadCompleted = true;
    /** The added maps, each with whether it is an asset. */
    private static final Map<String, Boolean> addedData = new LinkedHashMap<>();
    private static final Map<String, Target> targets = new LinkedHashMap<>();
    private static Frame frame;
    private static long frameCount;
    private static long nextHandle = 1;
    private static final Map<Long, Object> handles = new LinkedHashMap<Long, Object>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return size() > 4096;
        }
    };

    private MaxstARJNI() {
    }

    /**
     * The stand-in's own call: what the camera sees from now on (null for nothing).
     */
    public static synchronized void feedFrame(byte[] data) {
        frame = data == null ? null : new Frame(data, ++frameCount);
    }

    private static synchronized long handle(Object object) {
        handles.put(nextHandle, object);
        return nextHandle++;
    }

    private static synchronized Object get(long handle) {
        return handles.get(handle);
    }

    // MaxstAR

    static synchronized void init(Context applicationContext, String key) {
        context = applicationContext;
        initialized = true;
    }

    static synchronized void deinit() {
        initialized = false;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    static String getVersion() {
        return "4.0.x-standin";
    }

    static synchronized Context getContext() {
        return context;
    }

    static void onPause() {
    }

    static void onResume() {
    }

    static synchronized void onSurfaceChanged(int width, int height) {
        surfaceWidth = Math.max(width, 1);
        surfaceHeight = Math.max(height, 1);
    }

    /**
     * The orientation is ignored in this stub; nothing it returns depends on it.
     */
    static void setScreenOrientation(int orientation) {
    }

    // CameraDevice

    static synchronized int CameraDevice_start(int cameraId, int width, int height) {
        if (context == null || context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return 101;
        }
        if (cameraRunning) {
            return 102;
        }
        cameraRunning = true;
        cameraWidth = width;
        cameraHeight = height;
        return 0;
    }

    static synchronized void CameraDevice_stop() {
        cameraRunning = false;
    }

    static synchronized void CameraDevice_setCameraApi(int api) {
        cameraApi = api;
    }

    /**
     * Which camera API was chosen, and the running camera's resolution (0 x 0 when stopped).
     */
    public static synchronized int[] getCameraSetting() {
        return new int[]{cameraApi, cameraRunning ? cameraWidth : 0, cameraRunning ? cameraHeight : 0};
    }

    static synchronized long CameraDevice_getFrameIndex() {
        return frame == null ? 0 : frame.index;
    }

    static synchronized void CameraDevice_getProjectionMatrix(float[] matrix) {
        Matrix.perspectiveM(matrix, 0, 60f, (float) surfaceWidth / surfaceHeight, 0.03f, 10f);
    }

    static synchronized void CameraDevice_getBackgroundPlaneProjectionMatrix(float[] matrix) {
        Matrix.orthoM(matrix, 0, -1, 1, -1, 1, -1, 1);
    }

    // TrackerManager

    static synchronized void TrackerManager_addTrackerData(String pathOrJson, boolean isAsset) {
        if (addedData.put(pathOrJson, isAsset) == null) {
            loadCompleted = false;
        }
    }

    /**
     * Loads every map added so far; maps that cannot be read are left out.
     */
    static synchronized void TrackerManager_loadTrackerData() {
        for (Map.Entry<String, Boolean> data : addedData.entrySet()) {
            try {
                Target target = data.getValue() ? assetTarget(data.getKey()) : fileTarget(data.getKey());
                targets.put(data.getKey(), target);
            } catch (IOException e) {
                android.util.Log.e("MaxstAR", "cannot load tracker data " + data.getKey());
            }
        }
        loadCompleted = true;
    }

    private static Target assetTarget(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            byte[] bytes = in.readAllBytes();
            return new Target(new String(bytes, StandardCharsets.UTF_8).trim(), bytes);
        }
    }

    /**
     * A map file, or a cloud "add_image" JSON: a map is used as it is, an image makes the map at
     * output_path.
     */
    private static Target fileTarget(String pathOrJson) throws IOException {
        if (!pathOrJson.trim().startsWith("{")) {
            byte[] bytes = Files.readAllBytes(new File(pathOrJson).toPath());
            return new Target(new String(bytes, StandardCharsets.UTF_8).trim(), bytes);
        }
        CloudRecognitionLocalData data = new CloudRecognitionLocalData(pathOrJson);
        if (!data.cloud_2dmap_path.isEmpty()) {
            return new Target(data.cloud_name, Files.readAllBytes(new File(data.cloud_2dmap_path).toPath()));
        }
        byte[] image = Files.readAllBytes(new File(data.cloud_image_path).toPath());
        if (!data.output_path.isEmpty()) {
            Files.write(new File(data.output_path).toPath(), image);
        }
        return new Target(data.cloud_name, image);
    }

    static synchronized boolean TrackerManager_isTrackerDataLoadCompleted() {
        return loadCompleted;
    }

    /**
     * The option is ignored, so every loaded target is tracked the same way whatever option is
     * set.
     */
    static void TrackerManager_setTrackingOption(int option) {
    }

    /**
     * The tracker type is ignored: any started tracker matches every loaded target against the
     * frame.
     */
    static synchronized void TrackerManager_startTracker(int trackerType) {
        trackerRunning = true;
    }

    static synchronized void TrackerManager_stopTracker() {
        trackerRunning = false;
    }

    static synchronized long TrackerManager_updateTrackingState() {
        Frame current = cameraRunning ? frame : null;
        List<Long> trackables = new ArrayList<>();
        if (current != null && trackerRunning) {
            for (Target target : targets.values()) {
                if (contains(current.data, target.bytes)) {
                    trackables.add(handle(target));
                }
            }
        }
        long image = current == null ? 0 : handle(current);
        return handle(new long[]{handle(trackables), image});
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return part.length > 0;
        }
        return false;
    }

    static long TrackingState_getTrackingResult(long state) {
        return ((long[]) get(state))[0];
    }

    static long TrackingState_getImage(long state) {
        return ((long[]) get(state))[1];
    }

    @SuppressWarnings("unchecked")
    static int TrackingResult_getCount(long result) {
        return ((List<Long>) get(result)).size();
    }

    @SuppressWarnings("unchecked")
    static long TrackingResult_getTrackable(long result, int index) {
        return ((List<Long>) get(result)).get(index);
    }

    static String Trackable_getName(long trackable) {
        return ((Target) get(trackable)).name;
    }

    static void Trackable_getPoseMatrix(long trackable, float[] pose) {
        System.arraycopy(FIXED_POSE, 0, pose, 0, 16);
    }

    // TrackedImage: the frame as a one-row GRAY8 image

    static int TrackedImage_getIndex(long image) {
        return (int) ((Frame) get(image)).index;
    }

    static int TrackedImage_getWidth(long image) {
        return ((Frame) get(image)).data.length;
    }

    static int TrackedImage_getHeight(long image) {
        return 1;
    }

    static int TrackedImage_getLength(long image) {
        return ((Frame) get(image)).data.length;
    }

    static int TrackedImage_getFormat(long image) {
        return GRAY8;
    }

    static long TrackedImage_getTimestamp(long image) {
        return ((Frame) get(image)).timestamp;
    }

    static void TrackedImage_getData(long image, byte[] out, int length) {
        System.arraycopy(((Frame) get(image)).data, 0, out, 0, length);
    }

    // GuideInfo: answered from the loaded targets, one tag anchor each

    static synchronized long TrackerManager_getGuideInfo() {
        return targets.isEmpty() ? 0 : handle(new ArrayList<>(targets.values()));
    }

    /**
     * Always reported as fully initialized, whatever the guide.
     */
    static float GuideInfo_getInitializingProgress(long guide) {
        return 1.0f;
    }

    static int GuideInfo_getGuideFeatureCount(long guide) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    static int GuideInfo_getKeyframeCount(long guide) {
        return ((List<Target>) get(guide)).size();
    }

    @SuppressWarnings("unchecked")
    private static byte[] tagAnchors(long guide) {
        StringBuilder json = new StringBuilder("{\"Anchors\":[");
        List<Target> list = (List<Target>) get(guide);
        for (int i = 0; i < list.size(); i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":").append(org.json.JSONObject.quote(list.get(i).name))
                    .append(",\"positionX\":0,\"positionY\":0,\"positionZ\":0,\"rotationX\":0,\"rotationY\":0,"
                            + "\"rotationZ\":0,\"scaleX\":1,\"scaleY\":1,\"scaleZ\":1}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    static int GuideInfo_getTagAnchorsLength(long guide) {
        return tagAnchors(guide).length;
    }

    static void GuideInfo_getTagAnchors(long guide, byte[] out, int length) {
        System.arraycopy(tagAnchors(guide), 0, out, 0, length);
    }

    static void GuideInfo_getGuideFeatureBuffer(long guide, float[] buffer, int count) {
    }

    static void GuideInfo_getBoundingBox(long guide, float[] box) {
        java.util.Arrays.fill(box, 0);
    }

    // Cloud recognition

    /**
     * Signs the payload as a JSON Web Token, HS256 with the key.
     */
    static String JWT_encode(String key, String payload) {
        try {
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            String content = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return content + "." + encoder.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The descriptor of an image: the SHA-256 digest of its bytes.
     */
    static boolean CloudRecognition_getDescript(byte[] image, int width, int height, byte[] descriptor, int[] length) {
        // Width and height are ignored here, and the descriptor array must hold at least 32 bytes
        // for the digest.
        if (image == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(image);
            System.arraycopy(digest, 0, descriptor, 0, digest.length);
            length[0] = digest.length;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
