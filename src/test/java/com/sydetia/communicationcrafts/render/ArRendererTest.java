/*
 * Drives ArRenderer and ArVideoRenderer as the GL thread would, with null GL arguments, over the
 * engine classes in com.jalvolix.ar. There, MaxstARJNI.feedFrame decides which loaded target map
 * is in view. The tests check which video file each target opens, which SceneCallback calls follow
 * and the state of each VideoPlayer. setUp runs in a fixed order: the context goes to MaxstAR.init
 * before maps are loaded from assets, and the camera permission is granted before the camera
 * starts.
 */
package com.sydetia.communicationcrafts.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.jalvolix.ar.ArSdkTest;
import com.jalvolix.ar.CameraDevice;
import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.MaxstARJNI;
import com.jalvolix.ar.TrackerManager;
import com.jalvolix.videoplayer.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The AR renderers driven as the GL thread drives them, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArRendererTest {

    /** Records the renderer's calls. */
    static class RecordingCallback implements SceneCallback {
        /**
         * Calls in the order made, for example "show StoryTelling" then "refresh".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void showScene(String section) {
            calls.add("show " + section);
        }

        @Override
        public void clearScene() {
            calls.add("clear");
        }

        @Override
        public void refreshScene() {
            calls.add("refresh");
        }

        @Override
        public void showTourInfo() {
            calls.add("tour");
        }
    }

    private final RecordingCallback callback = new RecordingCallback();
    /**
     * Every data source a media player is given, in its string form.
     */
    private final List<String> opened = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxstAR.init(activity, "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File videos = Files.createTempDirectory("Videos").toFile();
        AppConstants.videoDirPath = videos.getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            opened.add(dataSource.toString());
            // Every source lasts 5000 ms with no preparation delay, so preparing finishes at the
            // next idle of the main looper.
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        for (String map : new String[]{"rhino", "tour", "Portrait", "Cart", "elite_chroma"}) {
            // Each map is an asset under ImageTarget/, added with isAsset true; map() reads back
            // the same paths.
            TrackerManager.getInstance().addTrackerData("ImageTarget/" + map + ".2dmap", true);
        }
        TrackerManager.getInstance().loadTrackerData();
        ArSdkTest.resetEngine();
        TrackerManager.getInstance().startTracker(2);
        // 640 x 480 on camera 0, which needs the camera permission granted above.
        CameraDevice.getInstance().start(0, 640, 480);
    }

    @After
    public void tearDown() {
        ArSdkTest.resetEngine();
    }

    private static byte[] map(String name) throws Exception {
        return ArSdkTest.asset("ImageTarget/" + name + ".2dmap");
    }

    private static VideoPlayer player(ArRenderer renderer, String field) throws Exception {
        // The renderer keeps its video renderers in private fields read here by name; a renamed
        // field fails with NoSuchFieldException.
        Field rendererField = ArRenderer.class.getDeclaredField(field);
        rendererField.setAccessible(true);
        return ((VideoRenderer) rendererField.get(renderer)).getVideoPlayer();
    }

    private ArRenderer startedRenderer() {
        ArRenderer renderer = new ArRenderer(activity, callback);
        // The surface is created, then sized to 480 x 800, before any frame is drawn.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        return renderer;
    }

    @Test
    public void knownTargetPlaysItsVideoAndLosingItDestroysThePlayer() throws Exception {
        ArRenderer renderer = startedRenderer();
        MaxstARJNI.feedFrame(map("rhino"));
        renderer.onDrawFrame(null);
        // The rhino map opens Frame_4.mp4 in the videos folder; the expected value is built with
        // DataSource.toDataSource so its string form matches the recorded one.
        assertEquals(List.of(DataSource.toDataSource(AppConstants.videoDirPath + "/Frame_4.mp4").toString()), opened);
        assertEquals(List.of("show StoryTelling", "refresh"), callback.calls);

        // Idling finishes preparing, giving READY; the next frame starts playback, and a further
        // frame opens no second file.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayer rhino = player(renderer, "rhinoRenderer");
        assertEquals(VideoPlayer.STATE_READY, rhino.getState());
        renderer.onDrawFrame(null);
        assertEquals(VideoPlayer.STATE_PLAYING, rhino.getState());
        renderer.onDrawFrame(null);
        assertEquals(1, opened.size());

        callback.calls.clear();
        // An empty frame contains no target's bytes, so nothing is in view.
        MaxstARJNI.feedFrame(new byte[0]);
        renderer.onDrawFrame(null);
        assertEquals(VideoPlayer.STATE_DESTROYED, rhino.getState());
        assertEquals(List.of("clear"), callback.calls);
    }

    @Test
    public void eachKnownTargetOpensItsOwnVideo() throws Exception {
        ArRenderer renderer = startedRenderer();
        MaxstARJNI.feedFrame(map("Portrait"));
        renderer.onDrawFrame(null);
        assertEquals(List.of(DataSource.toDataSource(AppConstants.videoDirPath + "/Oliver1.mp4").toString()), opened);
        assertEquals("show TalkingHeads", callback.calls.get(0));
    }

    @Test
    public void tourTargetShowsTheTour() throws Exception {
        ArRenderer renderer = startedRenderer();
        MaxstARJNI.feedFrame(map("tour"));
        renderer.onDrawFrame(null);
        assertEquals(List.of("tour"), callback.calls);
        assertTrue(opened.isEmpty());
    }

    @Test
    public void unknownTargetDrawsTheBlockAndTheFrameCompletes() throws Exception {
        ArRenderer renderer = startedRenderer();
        MaxstARJNI.feedFrame(map("rhino"));
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        renderer.onDrawFrame(null);
        callback.calls.clear();

        // only an unknown target in view: the block is drawn, then the frame goes on to stop the video
        MaxstARJNI.feedFrame(map("Cart"));
        renderer.onDrawFrame(null);
        assertEquals(VideoPlayer.STATE_DESTROYED, player(renderer, "rhinoRenderer").getState());
        assertEquals(List.of("clear"), callback.calls);
        // Cart opens no video: the only file opened is still the rhino one.
        assertEquals(1, opened.size());
    }

    @Test
    public void releaseDestroysEveryPlayerThatWasOpened() throws Exception {
        ArRenderer renderer = startedRenderer();
        MaxstARJNI.feedFrame(map("rhino"));
        renderer.onDrawFrame(null);
        // elite_chroma plays through client1Renderer, so the release is checked on two opened
        // players.
        MaxstARJNI.feedFrame(map("elite_chroma"));
        renderer.onDrawFrame(null);
        callback.calls.clear();

        renderer.releaseRenderers();
        assertEquals(VideoPlayer.STATE_DESTROYED, player(renderer, "rhinoRenderer").getState());
        assertEquals(VideoPlayer.STATE_DESTROYED, player(renderer, "client1Renderer").getState());
        assertTrue(callback.calls.contains("clear"));
    }

    @Test
    public void imageTrackerRendererShowsTheTargetsSceneAndClearsItOnce() throws Exception {
        ArVideoRenderer renderer = new ArVideoRenderer(activity, callback);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        // Before any frame is fed nothing is in view, so no call is made.
        renderer.onDrawFrame(null);
        assertTrue(callback.calls.isEmpty());

        MaxstARJNI.feedFrame(map("tour"));
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        MaxstARJNI.feedFrame(map("Cart"));
        renderer.onDrawFrame(null);
        MaxstARJNI.feedFrame(new byte[0]);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // Tour twice gives one show call, Cart gives a second, and two empty frames give only one
        // clear: the scene changes only when the target does.
        assertEquals(List.of("show tour", "show Cart", "clear"), callback.calls);

        renderer.releaseAll();
        // A frame drawn after releaseAll must not throw.
        renderer.onDrawFrame(null);
    }
}
