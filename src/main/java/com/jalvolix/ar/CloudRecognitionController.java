/*
 * Runs cloud recognition as a process-wide singleton that polls on a background thread.
 * startCloud's loop wakes every 100 ms and reads the tracker state. When nothing is tracked and
 * the camera has moved, it calls getCloudRecognition, which extracts a descriptor from the current
 * frame and sends it through CloudRecognitionAPIController. On a match it downloads the target
 * image, builds a tracker-load JSON string, caches it and starts the tracker. The volatile
 * cloudState, restart and keepAlive fields are shared by the poll thread and the network and
 * download callbacks. The secret id and key must be set before startTracker, and stopTracker ends
 * the loop by setting STOP.
 */
package com.jalvolix.ar;

import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

class CloudRecognitionController {

    /**
     * Each recognition request takes one permit and each completion returns one, so acquire waits
     * only after 100 requests are outstanding without a completion.
     */
    private static final int MAX_AVAILABLE = 100;
    private static CloudRecognitionController instance = new CloudRecognitionController();
    private int imageWidth;
    private int imageHeight;
    private String secretId = "";
    private String secretKey = "";
    private volatile CloudState cloudState = CloudState.CLOUDSTATE_STOP;
    private volatile boolean restart = false;
    private volatile boolean keepAlive = false;
    private volatile Thread pollingThread;
    private final Semaphore semaphore = new Semaphore(MAX_AVAILABLE, true);
    /**
     * A 1 MiB scratch buffer reused for every descriptor; the native call reports how many bytes
     * it filled through length[0].
     */
    private byte[] descriptorData;

    private CloudRecognitionController() {
        descriptorData = new byte[1048576];
    }

    /**
     * Every path ends in exactly one complete call, either directly here or from a network or
     * download callback. The poll thread's listener turns that call into a state change and a
     * permit release.
     */
    private void getCloudRecognition(TrackedImage trackedImage, final CloudRecognitionControlListener cloudRecognitionControlListener) {
        if (secretId == null || secretKey == null || trackedImage == null) {
            cloudRecognitionControlListener.complete(false);
            Log.e("MaxstAR", "invalid SecretId, SecretKey");
            return;
        }
        // An id or key shorter than 10 characters is rejected before any native or network work is
        // done.
        if (secretId.length() < 10 || secretKey.length() < 10) {
            cloudRecognitionControlListener.complete(false);
            Log.e("MaxstAR", "invalid SecretId, SecretKey");
            return;
        }
        byte[] imageData = trackedImage.getData();


        if (imageWidth != trackedImage.getWidth() || imageHeight != trackedImage.getHeight()) {
            imageWidth = trackedImage.getWidth();
            imageHeight = trackedImage.getHeight();
        }
        boolean isSucess = false;
        int[] length = new int[1];
        // A descriptor is extracted only when tracker data has finished loading or the state is
        // FEATURE_COLLECT_READY. Otherwise isSucess stays false and the request fails below.
        if (TrackerManager.getInstance().isTrackerDataLoadCompleted() || cloudState == CloudState.CLOUDSTATE_FEATURE_COLLECT_READY) {
            isSucess = MaxstARJNI.CloudRecognition_getDescript(imageData, imageWidth, imageHeight, descriptorData, length);
        }

        // A restart requested during extraction discards this frame rather than sending a request
        // that belongs to the old session.
        if (restart) {
            cloudRecognitionControlListener.complete(false);
            return;
        }

        if (!isSucess || length[0] <= 0) {
            cloudRecognitionControlListener.complete(false);
            return;
        }
        cloudState = CloudState.CLOUDSTATE_CONNECT;

        // Copies only the filled prefix into an exactly sized array. For example, length 5000
        // sends 5000 bytes and ignores the rest of the 1 MiB buffer.
        ByteBuffer buffer = ByteBuffer.allocate(length[0]);
        buffer.put(descriptorData, 0, length[0]);

        cloudState = CloudState.CLOUDSTATE_CONNECTING;
        CloudRecognitionAPIController.Recognize(secretId, secretKey, buffer.array(), new CloudRecognitionListener() {
            @Override
            public void success(final CloudRecognitionData cloudRecognitionData) {
                if (restart) {
                    cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                    cloudRecognitionControlListener.complete(false);
                    return;
                }
                if (cloudRecognitionData == null) {
                    cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                    cloudRecognitionControlListener.complete(false);
                    return;
                }

                // Keeps the text after the last '/'. ".../img/abc.jpg" gives "abc.jpg", and a URL
                // with no '/' gives the whole string, because lastIndexOf returns -1 and -1 + 1 is
                // 0.
                String filename = cloudRecognitionData.ImgGSUrl.substring(cloudRecognitionData.ImgGSUrl.lastIndexOf("/") + 1);
                DownLoadFilesTask downLoadFilesTask = new DownLoadFilesTask(MaxstAR.getApplicationContext(), new DownLoadFileTaskListener() {
                    @Override
                    public void fail() {
                        cloudRecognitionControlListener.complete(false);
                    }

                    @Override
                    public void success(String path) {
                        if (restart) {
                            cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                            cloudRecognitionControlListener.complete(false);
                            return;
                        }
                        if (path == "") {
                            cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                            cloudRecognitionControlListener.complete(false);
                            return;
                        }

                        // If the tracker already has a target, the new image is not loaded and the
                        // request counts as a success.
                        if (TrackerManager.getInstance().updateTrackingState().getTrackingResult().getCount() > 0) { // a target is already being tracked
                            cloudState = CloudState.CLOUDSTATE_TRACKING;
                            cloudRecognitionControlListener.complete(true);
                            return;
                        }

                        File file = new File(path);
                        String filePath = file.getAbsolutePath();
                        String parentPath = file.getParent();
                        String fileName = file.getName();
                        // Strips the last extension only when the dot is not the first character.
                        // "abc.jpg" becomes "abc", "a.b.jpg" becomes "a.b", and ".map" stays
                        // unchanged.
                        if (fileName.indexOf(".") > 0) {
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        String loadDataString = null;
                        String mapPath = parentPath + "/" + fileName + ".2dmap";
                        File mapFile = new File(mapPath);
                        // If a .2dmap file already sits beside the image, it is loaded now with
                        // addTrackerData. Otherwise the string asks the tracker to build one from
                        // the image and write it to output_path. Name and meta pass through
                        // JSONObject.quote so their quotes and backslashes are escaped; the paths
                        // are not quoted this way.
                        if (mapFile.exists()) {
                            loadDataString = "{\"cloud\":\"add_image\",\"cloud_2dmap_path\":\"" + mapPath + "\"," +
                                    "\"image_width\":" + cloudRecognitionData.RealWidth + "," +
                                    "\"cloud_name\":" + JSONObject.quote(cloudRecognitionData.Name) + "," +
                                    "\"cloud_meta\":" + JSONObject.quote(cloudRecognitionData.Custom) + "}";
                            TrackerManager.getInstance().addTrackerData(loadDataString, false);
                        } else {
                            loadDataString = "{\"cloud\":\"add_image\",\"cloud_image_path\":\"" + filePath + "\"," +
                                    "\"output_path\":\"" + parentPath + "/" + fileName + ".2dmap\"," +
                                    "\"image_width\":" + cloudRecognitionData.RealWidth + "," +
                                    "\"cloud_name\":" + JSONObject.quote(cloudRecognitionData.Name) + "," +
                                    "\"cloud_meta\":" + JSONObject.quote(cloudRecognitionData.Custom) + "}";
                        }

                        // A restart raised during the download still discards the result, even
                        // though an existing .2dmap may already have been handed to
                        // addTrackerData.
                        if (restart || loadDataString == null) {
                            cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                            cloudRecognitionControlListener.complete(false);
                            return;
                        }

                        TrackerManager.getInstance().startTracker(2);
                        // The cache is keyed by the file name without its extension, so two URLs
                        // ending in the same name share one entry.
                        CloudRecognizerCache.getInstance().add(fileName, loadDataString);
                        CloudRecognizerCache.getInstance().load();

                        // complete(true) runs before the state is set here, and the poll thread's
                        // listener also sets TRACKING on success.
                        cloudRecognitionControlListener.complete(true);
                        cloudState = CloudState.CLOUDSTATE_TRACKING;
                    }
                });
                downLoadFilesTask.execute(cloudRecognitionData.ImgGSUrl, filename);
            }

            @Override
            public void fail() {
                // The state is left as CONNECTING here; the poll thread's listener moves it back
                // to FEATURE_COLLECT_READY on complete(false).
                cloudRecognitionControlListener.complete(false);
            }
        });
    }

    public static CloudRecognitionController getInstance() {
        return instance;
    }

    @Override
    public void finalize() {
        descriptorData = null;
    }

    CloudState getCloudStatus() {
        return cloudState;
    }

    void setCloudRecognitionSecretIdAndKey(String id, String key) {
        this.secretId = id;
        this.secretKey = key;
    }

    /**
     * While a session is running, a second call does not start another thread. It only flags a
     * restart, which makes in-flight results report failure and is cleared in the poll thread's
     * completion handler.
     */
    public void startTracker() {
        if (cloudState != CloudState.CLOUDSTATE_STOP) {
            restart = true;
            return;
        }
        cloudState = CloudState.CLOUDSTATE_START;
        startCloud();
    }

    /**
     * Each call starts a new thread, and the thread runs until keepAlive turns false or a later
     * call starts another.
     */
    private void startCloud() {
        keepAlive = true;
        cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Comparing with pollingThread makes an older thread exit once a newer one has
                // been started.
                while (keepAlive && pollingThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(100);
                        // A STOP set by stopTracker ends the loop on the next wake, so the thread
                        // exits within about one sleep interval.
                        if (cloudState == CloudState.CLOUDSTATE_STOP) {
                            keepAlive = false;
                            continue;
                        }

                        TrackingState trackingState = TrackerManager.getInstance().updateTrackingState();
                        int trackingCount = trackingState.getTrackingResult().getCount();

                        // Tracking loss moves TRACKING back to FEATURE_COLLECT_READY, and any
                        // tracked target forces TRACKING. CONNECTING is left alone while nothing
                        // is tracked, so no second request starts until the pending one completes.
                        if (trackingCount == 0) {
                            if (cloudState == CloudState.CLOUDSTATE_TRACKING) {
                                cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                            }
                        } else {
                            cloudState = CloudState.CLOUDSTATE_TRACKING;
                        }

                        if (trackingCount == 0 && (cloudState == CloudState.CLOUDSTATE_TRACKING || cloudState == CloudState.CLOUDSTATE_FEATURE_COLLECT_READY)) {
                            if (TrackerManager.getInstance().isTrackerDataLoadCompleted() && cloudState != CloudState.CLOUDSTATE_STOP) {
                                // Recognition is attempted only after the camera has moved, so a
                                // still camera does not resend the same frame every 100 ms.
                                if (CameraMonitor.checkCameraMove()) {
                                    final long startTime = System.currentTimeMillis();
                                    getCloudRecognition(trackingState.getImage(), new CloudRecognitionControlListener() {
                                        @Override
                                        public void complete(boolean isSuccess) {
                                            if (isSuccess) {
                                                Log.d("MaxstARTime", "Time :" + (System.currentTimeMillis() - startTime));
                                                cloudState = CloudState.CLOUDSTATE_TRACKING;
                                            } else {
                                                cloudState = CloudState.CLOUDSTATE_FEATURE_COLLECT_READY;
                                            }

                                            // Clearing restart here, after the stale result has
                                            // been reported, lets the next poll start a fresh
                                            // request.
                                            if (restart) {
                                                keepAlive = true;
                                                restart = false;
                                            }
                                            semaphore.release();
                                        }
                                    });
                                    semaphore.acquire();
                                }
                            }
                        }

                        if (cloudState == CloudState.CLOUDSTATE_STOP) {
                            keepAlive = false;
                        }
                    } catch (Exception e) {
                        semaphore.release();
                    }
                }
            }
        };
        pollingThread = new Thread(runnable);
        pollingThread.start();
    }

    /**
     * Only the state changes here; the poll thread sees STOP on its next wake and exits.
     */
    void stopTracker() {
        cloudState = CloudState.CLOUDSTATE_STOP;
    }
}
