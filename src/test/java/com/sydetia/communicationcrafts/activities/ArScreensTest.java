/*
 * Drives the two AR screens, ImageTrackerActivity and OtherImagesActivity, from the home screen
 * through BlankActivity and back, over the engine that ArSdkTest resets. setUp resets the engine,
 * grants the camera, gives each run a fresh video folder and a 5000 ms media duration, clears
 * BlankActivity.finishOnResume and points videos_url at a closed local port. Tests feed a map file
 * as the camera frame, then call the screen's private renderer through reflection in
 * drawFirstFrame so tracking results appear. They then check views, shown images, started intents,
 * camera settings and video states.
 */
package com.sydetia.communicationcrafts.activities;

import static com.sydetia.communicationcrafts.ImageRequestTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalvolix.ar.ArSdkTest;
import com.jalvolix.ar.MaxstARJNI;
import com.jalvolix.ar.TrackerManager;
import com.jalvolix.videoplayer.VideoPlayer;
import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.render.AppConstants;
import com.sydetia.communicationcrafts.render.VideoRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;

/** The two AR screens, from the home screen, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArScreensTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the engine before each test as well as after means no test starts from
        // another's tracker state.
        tearDown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppConstants.videoDirPath = Files.createTempDirectory("Videos").toFile().getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The flag is static and shared across screens, so it is cleared here for every test.
        BlankActivity.finishOnResume = false;
        // the home screen's videos address is a closed port here, so no test reaches out
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("videos_url", "http://127.0.0.1:1/Videos.zip").commit();
    }

    @After
    public void tearDown() {
        ArSdkTest.resetEngine();
    }

    /**
     * Looks the field up on the object's own class only, so an inherited field is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Starts the screen's renderer and draws its first frame, as the GL thread would. */
    private static void drawFirstFrame(Activity activity) throws Exception {
        // The screen keeps its renderer in a private field named renderer; null GL arguments and a
        // 480x800 surface are enough here.
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(activity, "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the screen started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fromHomeThroughBothTrackersAndBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click starts BlankActivity, whose setup in turn starts the image tracker.
        home.findViewById(R.id.btn_startExperience).performClick();
        Intent blankIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blankIntent.getComponent().getClassName());
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, blankIntent).setup().get();
        Intent trackerIntent = shadowOf(blank).getNextStartedActivity();
        assertEquals(ImageTrackerActivity.class.getName(), trackerIntent.getComponent().getClassName());

        ActivityController<ImageTrackerActivity> tracker = Robolectric.buildActivity(ImageTrackerActivity.class, trackerIntent).setup();
        // With the Cart map fed as the frame, the first drawn frame tracks Cart and the screen
        // shows Cart.gif.
        MaxstARJNI.feedFrame(ArSdkTest.asset("ImageTarget/Cart.2dmap"));
        drawFirstFrame(tracker.get());
        ImageView trackerImage = tracker.get().findViewById(R.id.imageView);
        assertTrue(shows(trackerImage, "Cart.gif"));

        tracker.get().findViewById(R.id.btnSecondTracker).performClick();
        // Switching trackers finishes the current screen; its started intent is read after it is
        // destroyed.
        assertTrue(tracker.get().isFinishing());
        tracker.pause().stop().destroy();
        Intent otherIntent = shadowOf(tracker.get()).getNextStartedActivity();
        assertEquals(OtherImagesActivity.class.getName(), otherIntent.getComponent().getClassName());

        ActivityController<OtherImagesActivity> other = Robolectric.buildActivity(OtherImagesActivity.class, otherIntent).setup();
        OtherImagesActivity otherImages = other.get();
        View container = otherImages.findViewById(R.id.rlWebviewContainer);
        View firstTracker = otherImages.findViewById(R.id.btnFirstTracker);
        assertEquals("https://projects.example/showcase/", shadowOf((WebView) otherImages.findViewById(R.id.wvMain)).getLastLoadedUrl());
        // The web container stays hidden until a target is tracked.
        assertEquals(View.GONE, container.getVisibility());

        // The tour map makes the container, the web view and the first-tracker button visible.
        MaxstARJNI.feedFrame(ArSdkTest.asset("ImageTarget/tour.2dmap"));
        drawFirstFrame(otherImages);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, otherImages.findViewById(R.id.wvMain).getVisibility());
        assertEquals(View.VISIBLE, firstTracker.getVisibility());
        ImageView overlay = otherImages.findViewById(R.id.imageView_otherimages);
        assertTrue(shows(overlay, "tour.gif"));

        // Closing the web view hides the container again and puts the bottom bar back in the
        // overlay.
        otherImages.findViewById(R.id.btn_wvClose).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(shows(overlay, "bottom_bar.png"));

        firstTracker.performClick();
        assertTrue(otherImages.isFinishing());
        other.pause().stop().destroy();
        assertEquals(ImageTrackerActivity.class.getName(), startedClass(otherImages));
    }

    @Test
    public void backFromTheImageTrackerReturnsHome() {
        ActivityController<BlankActivity> blank = Robolectric.buildActivity(BlankActivity.class).setup();
        ImageTrackerActivity tracker = Robolectric.buildActivity(ImageTrackerActivity.class).setup().get();
        // Back finishes the tracker; resuming BlankActivity afterwards makes it finish too and
        // clears finishOnResume.
        tracker.onBackPressed();
        assertTrue(tracker.isFinishing());

        blank.pause().resume();
        assertTrue(blank.get().isFinishing());
        assertFalse(BlankActivity.finishOnResume);
    }

    @Test
    public void cameraStartsAtTheStoredResolution() {
        // Stored resolutions 0 to 3 map to these sizes, with 3 giving 0x0; getCameraSetting()[1]
        // is the width and [2] the height.
        int[][] expected = {{640, 480}, {1280, 720}, {1920, 1080}, {0, 0}};
        for (int resolution = 0; resolution < expected.length; resolution++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                    .putInt("cam_resolution", resolution).commit();
            ActivityController<ImageTrackerActivity> tracker = Robolectric.buildActivity(ImageTrackerActivity.class).setup();
            assertEquals(expected[resolution][0], MaxstARJNI.getCameraSetting()[1]);
            assertEquals(expected[resolution][1], MaxstARJNI.getCameraSetting()[2]);
            assertFalse(tracker.get().isFinishing());
            tracker.pause();
            // Pausing the screen stops the camera, so the reported width drops to 0.
            assertEquals(0, MaxstARJNI.getCameraSetting()[1]);
            tracker.stop().destroy();
        }
    }

    @Test
    public void withoutTheCameraTheScreenSaysSoAndCloses() {
        // With the camera denied, the screen shows the camera_open_fail toast and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ImageTrackerActivity tracker = Robolectric.buildActivity(ImageTrackerActivity.class).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.camera_open_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void pausingOtherImagesReleasesTheVideosAndStopsTheCamera() throws Exception {
        ActivityController<OtherImagesActivity> other = Robolectric.buildActivity(OtherImagesActivity.class).setup();
        // The rhino map makes the renderer open the rhino video, which reaches STATE_READY after
        // the looper is idled.
        MaxstARJNI.feedFrame(ArSdkTest.asset("ImageTarget/rhino.2dmap"));
        drawFirstFrame(other.get());
        shadowOf(Looper.getMainLooper()).idle();
        Object renderer = field(other.get(), "renderer");
        // rhinoRenderer is a private field of the renderer, read by reflection to reach its
        // player.
        VideoPlayer rhino = ((VideoRenderer) field(renderer, "rhinoRenderer")).getVideoPlayer();
        assertEquals(VideoPlayer.STATE_READY, rhino.getState());

        other.pause();
        // Polls up to 100 x 20 ms for the player to reach STATE_DESTROYED before asserting.
        for (int i = 0; i < 100 && rhino.getState() != VideoPlayer.STATE_DESTROYED; i++) {
            Thread.sleep(20);
        }
        assertEquals(VideoPlayer.STATE_DESTROYED, rhino.getState());
        assertEquals(0, MaxstARJNI.getCameraSetting()[1]);
        // After the pause, tracking reports zero results and no camera image.
        assertEquals(0, TrackerManager.getInstance().updateTrackingState().getTrackingResult().getCount());
        assertNull(TrackerManager.getInstance().updateTrackingState().getImage());
    }
}
