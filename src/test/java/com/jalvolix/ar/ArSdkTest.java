/*
 * Drives the AR classes under Robolectric: each test feeds camera bytes with MaxstARJNI.feedFrame
 * and checks what updateTrackingState, the camera settings and the guide info report. The engine's
 * state is static and outlives a test, so setUp and tearDown both reset it, and maps that must be
 * new are made unique by file name. Tests that open the camera first grant the permission through
 * the application's shadow.
 */
package com.jalvolix.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.sydetia.communicationcrafts.activities.ImageTrackerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The AR SDK facade, camera, tracker and guide info over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArSdkTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        MaxstAR.init(application, "");
        // Resetting after init means a test starts with the tracker and camera stopped even if an
        // earlier one left them running.
        resetEngine();
    }

    @After
    public void tearDown() {
        // Resetting again keeps a test that fails midway from leaving a running camera or tracker
        // to the next one.
        resetEngine();
    }

    /** Stops the tracker and the camera and empties the camera frame: the engine's state outlives a test. */
    public static void resetEngine() {
        TrackerManager.getInstance().stopTracker();
        CameraDevice.getInstance().stop();
        MaxstARJNI.feedFrame(null);
    }

    public static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // try-with-resources closes the asset stream even when reading fails.
            return in.readAllBytes();
        }
    }

    static List<String> trackedNames() {
        // Runs one tracking update and collects every trackable's name in index order.
        TrackingResult result = TrackerManager.getInstance().updateTrackingState().getTrackingResult();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < result.getCount(); i++) {
            names.add(result.getTrackable(i).getName());
        }
        return names;
    }

    @Test
    public void imageTrackerTargetComesIntoAndOutOfView() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the activity through create, start and resume; the tracker data must be
        // loaded by then.
        ActivityController<ImageTrackerActivity> controller = Robolectric.buildActivity(ImageTrackerActivity.class).setup();
        assertTrue(TrackerManager.getInstance().isTrackerDataLoadCompleted());

        // A frame whose bytes equal the Cart map is expected to be recognised as Cart.
        MaxstARJNI.feedFrame(asset("ImageTarget/Cart.2dmap"));
        TrackingState state = TrackerManager.getInstance().updateTrackingState();
        assertEquals(1, state.getTrackingResult().getCount());
        Trackable cart = state.getTrackingResult().getTrackable(0);
        assertEquals("Cart", cart.getName());
        // Index 14 is the z translation of a column-major 4x4 pose, so the target is expected half
        // a unit along -z.
        assertEquals(-0.5f, cart.getPoseMatrix()[14], 0f);
        assertArrayEquals(asset("ImageTarget/Cart.2dmap"), state.getImage().getData());

        // An empty frame matches no target.
        MaxstARJNI.feedFrame(new byte[0]);
        assertEquals(0, TrackerManager.getInstance().updateTrackingState().getTrackingResult().getCount());

        // a stopped tracker or camera sees nothing
        MaxstARJNI.feedFrame(asset("ImageTarget/Cart.2dmap"));
        // Pausing the activity must stop tracking: the same Cart frame then gives no trackable and
        // no image.
        controller.pause();
        assertEquals(0, TrackerManager.getInstance().updateTrackingState().getTrackingResult().getCount());
        assertNull(TrackerManager.getInstance().updateTrackingState().getImage());
    }

    /** A map file of its own, so that no other test has loaded it. */
    static File newMap(String name) throws Exception {
        // createTempFile adds its own unique part to the name, so each call gives a map that no
        // earlier load has seen.
        File map = File.createTempFile(name, ".2dmap");
        // The content is the name plus a newline; the caller trims it back to expect that name as
        // the tracked target.
        Files.write(map.toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8));
        return map;
    }

    @Test
    public void addedDataIsUsedOnlyOnceLoaded() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        CameraDevice.getInstance().start(0, 640, 480);
        // Tracker type 2, not the cloud type 0x10, so startTracker starts no cloud loop.
        TrackerManager.getInstance().startTracker(2);
        File map = newMap("Lighthouse" + System.nanoTime());
        TrackerManager.getInstance().addTrackerData(map.getAbsolutePath(), false);
        // Adding data alone leaves the load incomplete until loadTrackerData runs.
        assertFalse(TrackerManager.getInstance().isTrackerDataLoadCompleted());

        MaxstARJNI.feedFrame(Files.readAllBytes(map.toPath()));
        // Before loading, even a frame that matches the map tracks nothing.
        assertEquals(0, TrackerManager.getInstance().updateTrackingState().getTrackingResult().getCount());

        TrackerManager.getInstance().loadTrackerData();
        assertTrue(TrackerManager.getInstance().isTrackerDataLoadCompleted());
        assertEquals(List.of(new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).trim()), trackedNames());
    }

    @Test
    public void cameraStartsAtTheAskedResolutionOnlyWithThePermission() {
        // Without the camera permission the camera is refused.
        assertEquals(ResultCode.CameraPermissionIsNotGranted, CameraDevice.getInstance().start(0, 640, 480));

        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(ResultCode.Success, CameraDevice.getInstance().start(0, 1280, 720));
        // The asserts here read getCameraSetting as the camera API at [0] and the width and height
        // at [1] and [2].
        assertEquals(1280, MaxstARJNI.getCameraSetting()[1]);
        assertEquals(720, MaxstARJNI.getCameraSetting()[2]);
        // A second start while the camera is open fails and keeps 1280x720; only after stop does
        // 1920x1080 take effect.
        assertEquals(ResultCode.CameraAlreadyOpened, CameraDevice.getInstance().start(0, 1920, 1080));

        CameraDevice.getInstance().stop();
        assertEquals(ResultCode.Success, CameraDevice.getInstance().start(0, 1920, 1080));
        assertEquals(1920, MaxstARJNI.getCameraSetting()[1]);
    }

    @Test
    public void initialiserSetsUpTheSdkAndChoosesTheCameraApi() {
        // deinit first, so that the initialised state checked next comes from
        // MaxstARInitializer.init.
        MaxstAR.deinit();
        assertFalse(MaxstAR.isInitialized());
        MaxstARInitializer.init(Robolectric.buildActivity(android.app.Activity.class).get(), "");
        assertTrue(MaxstAR.isInitialized());
        // The context kept is the application, not the activity passed in.
        assertSame(application, MaxstAR.getApplicationContext());
        assertFalse(MaxstAR.getVersion().isEmpty());

        MaxstARInitializer.setCameraApi(2);
        assertEquals(2, MaxstARJNI.getCameraSetting()[0]);
        // 3 is no CameraApi value, so the setting keeps the previous 2.
        MaxstARInitializer.setCameraApi(3);
        assertEquals(2, MaxstARJNI.getCameraSetting()[0]);
        MaxstARInitializer.setCameraApi(1);
        assertEquals(1, MaxstARJNI.getCameraSetting()[0]);
    }

    @Test
    public void guideInfoHasATagAnchorForEachLoadedMap() throws Exception {
        // Loaded from assets, so isAsset is true; the second map below is a file path.
        TrackerManager.getInstance().addTrackerData("ImageTarget/tour.2dmap", true);
        TrackerManager.getInstance().loadTrackerData();
        GuideInfo guideInfo = TrackerManager.getInstance().getGuideInfo();

        List<String> names = new ArrayList<>();
        for (TagAnchor anchor : guideInfo.getTagAnchors()) {
            names.add(anchor.name);
            assertEquals(1.0, anchor.scaleX, 0);
        }
        assertTrue(names.contains("tour"));
        // One tag anchor for each keyframe of the loaded maps.
        assertEquals(guideInfo.getKeyframeCount(), guideInfo.getTagAnchorCount());

        TrackerManager.getInstance().addTrackerData(newMap("Bridge" + System.nanoTime()).getAbsolutePath(), false);
        TrackerManager.getInstance().loadTrackerData();
        // loadTrackerData clears the guide info and getGuideInfo rebuilds it, so one more map
        // gives exactly one more anchor, not a second copy of the earlier ones.
        assertEquals(names.size() + 1, TrackerManager.getInstance().getGuideInfo().getTagAnchorCount());
    }

    @Test
    public void tagAnchorKeysMatchInAnyCaseAndABadValueStopsParsing() throws Exception {
        // The keys differ in case from the fields, and the null value leaves its field at 0.
        TagAnchor anchor = new TagAnchor(new JSONObject("{\"NAME\":\"door\",\"positionx\":1.5,\"PositionY\":null,\"scalez\":2}"));
        assertEquals("door", anchor.name);
        assertEquals(1.5, anchor.positionX, 0);
        assertEquals(0, anchor.positionY, 0);
        assertEquals(2, anchor.scaleZ, 0);

        // positionY is a string, so parsing stops there: positionX, set before it, keeps 3 and
        // positionZ, after it, stays 0.
        TagAnchor bad = new TagAnchor(new JSONObject("{\"name\":\"x\",\"positionX\":3,\"positionY\":\"high\",\"positionZ\":4}"));
        assertEquals(3, bad.positionX, 0);
        assertEquals(0, bad.positionZ, 0);
    }

    @Test
    public void trackedImagesShareOneDataArrayAndAnEmptyOneHasNone() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        CameraDevice.getInstance().start(0, 640, 480);
        MaxstARJNI.feedFrame(new byte[]{1, 2, 3});
        TrackedImage first = TrackerManager.getInstance().updateTrackingState().getImage();
        byte[] firstData = first.getData();
        MaxstARJNI.feedFrame(new byte[]{4, 5, 6});
        TrackedImage second = TrackerManager.getInstance().updateTrackingState().getImage();

        // Images of successive updates hand back the same array, refilled with the newest frame,
        // so data kept from one frame is overwritten by the next.
        assertSame(firstData, second.getData());
        assertArrayEquals(new byte[]{4, 5, 6}, firstData);
        // Fed frames report GRAY8.
        assertEquals(ColorFormat.GRAY8, second.getFormat());
        // A zero handle gives no data.
        assertNull(new TrackedImage(0).getData());
    }
}
