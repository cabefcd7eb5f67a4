/*
 * Renders each AR camera frame: the camera image as background, then, for every image the tracker
 * reports, the video or placeholder block tied to that image's name, placed at its pose.
 * availableClass turns a tracked name into a case number. Most named cases open their clip on
 * first sight, start it, report a section through SceneCallback and draw it, while unknown names
 * get a block. A frame in which no named case ran pauses, clears and destroys every playing
 * player, so that target's case opens its clip again when the target returns. GLSurfaceView calls
 * onSurfaceCreated to build all renderers and players before onSurfaceChanged and onDrawFrame, and
 * releaseRenderers destroys the players.
 */
package com.sydetia.communicationcrafts.render;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.jalvolix.ar.CameraDevice;
import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.Trackable;
import com.jalvolix.ar.TrackedImage;
import com.jalvolix.ar.TrackerManager;
import com.jalvolix.ar.TrackingResult;
import com.jalvolix.ar.TrackingState;
import com.jalvolix.videoplayer.VideoPlayer;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the renderers and their VideoPlayers as fields that onSurfaceCreated fills in. Every
 * callback below reads or changes that shared state, and onDrawFrame is where tracking results
 * drive it.
 */
public class ArRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = ArVideoRenderer.class.getSimpleName();

    /**
     * Context for every VideoPlayer built in onSurfaceCreated; the renderer does no other work
     * with it.
     */
    private final Activity activity;
    /**
     * Receiver of section changes. The cases call showScene and refreshScene while their clip is
     * not playing, case 2 calls showTourInfo, and clearScene goes with each player destroyed here
     * or in releaseRenderers.
     */
    private final SceneCallback sceneCallback;

    /**
     * Surface size from the latest onSurfaceChanged, applied as the viewport at the start of every
     * frame; both stay 0 until that first call.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Draws the placeholder block for tracked names that availableClass does not know. It has no
     * player and is not touched by releaseRenderers or by the pause-and-destroy pass.
     */
    private BlockRenderer blockRenderer;
    /**
     * Chroma-key renderers, each given its own VideoPlayer in onSurfaceCreated and null before
     * that. onDrawFrame calls them without null checks, so it relies on GLSurfaceView running
     * onSurfaceCreated first. dubaiRenderer serves cases 1 and 2, and monkeyRenderer serves cases
     * 14 and 15.
     */
    private ChromaKeyRenderer rhinoRenderer;
    private ChromaKeyRenderer dubaiRenderer;
    private ChromaKeyRenderer ims2Renderer;
    private ChromaKeyRenderer presenterRenderer;
    private ChromaKeyRenderer leadImageRenderer;
    private ChromaKeyRenderer matteRenderer;
    private ChromaKeyRenderer monkeyRenderer;
    private ChromaKeyRenderer jungleRenderer;
    private ChromaKeyRenderer client1Renderer;
    private ChromaKeyRenderer client2Renderer;
    private ChromaKeyRenderer client3Renderer;
    private ChromaKeyRenderer client4Renderer;
    private ChromaKeyRenderer client5Renderer;
    private ChromaKeyRenderer client6Renderer;

    /**
     * Plain video renderers, each paired with its own VideoPlayer in onSurfaceCreated.
     * releaseRenderers and the pause-and-destroy pass in onDrawFrame cover them.
     */
    private VideoRenderer clientVideo1Renderer;
    private VideoRenderer clientVideo2Renderer;
    private VideoRenderer clientVideo3Renderer;
    private VideoRenderer clientVideo4Renderer;
    private VideoRenderer clientVideo5Renderer;
    private VideoRenderer clientVideo6Renderer;
    /**
     * Draws the camera image each frame, before depth testing is switched on and before any
     * tracked content.
     */
    private BackgroundRenderer backgroundRenderer;

    /**
     * Only stores its arguments. Renderers and players are built later in onSurfaceCreated on the
     * GL thread, so constructing this object needs no GL context.
     */
    public ArRenderer(Activity activity, SceneCallback sceneCallback) {
        this.activity = activity;
        this.sceneCallback = sceneCallback;
    }

    /**
     * Destroys the VideoPlayer of every video renderer and calls clearScene after each one, so one
     * release can clear the scene many times. Renderers that are still null, as before
     * onSurfaceCreated has run, are skipped, and so are renderers without a player. The renderer
     * fields stay assigned, and blockRenderer and backgroundRenderer are left alone. If destroy
     * leaves a player in STATE_DESTROYED, that player meets the open condition in its onDrawFrame
     * case, so a later frame that sees its target opens the clip again.
     */
    public void releaseRenderers() {
        // Both checks are needed: the field is null until onSurfaceCreated, and the renderer may
        // have no player set.
        if (rhinoRenderer != null) {
            if (rhinoRenderer.getVideoPlayer() != null) {
                rhinoRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (dubaiRenderer != null) {
            if (dubaiRenderer.getVideoPlayer() != null) {
                dubaiRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (ims2Renderer != null) {
            if (ims2Renderer.getVideoPlayer() != null) {
                ims2Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (presenterRenderer != null) {
            if (presenterRenderer.getVideoPlayer() != null) {
                presenterRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (leadImageRenderer != null) {
            if (leadImageRenderer.getVideoPlayer() != null) {
                leadImageRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (matteRenderer != null) {
            if (matteRenderer.getVideoPlayer() != null) {
                matteRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo1Renderer != null) {
            if (clientVideo1Renderer.getVideoPlayer() != null) {
                clientVideo1Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo2Renderer != null) {
            if (clientVideo2Renderer.getVideoPlayer() != null) {
                clientVideo2Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo3Renderer != null) {
            if (clientVideo3Renderer.getVideoPlayer() != null) {
                clientVideo3Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo4Renderer != null) {
            if (clientVideo4Renderer.getVideoPlayer() != null) {
                clientVideo4Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo5Renderer != null) {
            if (clientVideo5Renderer.getVideoPlayer() != null) {
                clientVideo5Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (clientVideo6Renderer != null) {
            if (clientVideo6Renderer.getVideoPlayer() != null) {
                clientVideo6Renderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (monkeyRenderer != null) {
            if (monkeyRenderer.getVideoPlayer() != null) {
                monkeyRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        if (jungleRenderer != null) {
            if (jungleRenderer.getVideoPlayer() != null) {
                jungleRenderer.getVideoPlayer().destroy();

                sceneCallback.clearScene();
            }
        }

        // The array is built from the six field values at call time, so any entry that is still
        // null is skipped by the check below.
        for (ChromaKeyRenderer clientRenderer : new ChromaKeyRenderer[]{client1Renderer, client2Renderer,
                client3Renderer, client4Renderer, client5Renderer, client6Renderer}) {
            if (clientRenderer != null) {
                if (clientRenderer.getVideoPlayer() != null) {
                    clientRenderer.getVideoPlayer().destroy();

                    sceneCallback.clearScene();
                }
            }
        }
    }

    /**
     * Runs once per frame on the GL thread. It takes one tracking snapshot, draws the camera
     * background, then handles every trackable in the order the tracker lists them, drawing each
     * with the same projection matrix. isTrackerDetected records whether any named case ran; if
     * none did, the playing players are shut down. Anything thrown along the way is caught at the
     * end, which drops the rest of that frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // Clears colour and depth so that no content or depth values from the previous frame
            // carry into this one.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Set every frame from the stored size, so a size change from onSurfaceChanged takes
            // effect on the next draw.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

            TrackerManager trackerManager = TrackerManager.getInstance();
            // Tracking is updated once per frame. The result, the camera image and the poses read
            // below all come from this single state, so the background and the content stay in
            // step.
            TrackingState state = trackerManager.updateTrackingState();
            TrackingResult trackingResult = state.getTrackingResult();
            TrackedImage image = state.getImage();
            float[] projectionMatrix;

            // The background uses its own projection for the camera image plane, separate from the
            // projection that the tracked content uses below.
            float[] projMatrix = CameraDevice.getInstance().getBackgroundPlaneProjectionMatrix();

            // Drawn first so that tracked content is composited over the camera image.
            backgroundRenderer.draw(image, projMatrix);

            // Read once and shared by every renderer drawn in this frame.
            projectionMatrix = CameraDevice.getInstance().getProjectionMatrix();

            // Switched on only after the first background draw. Nothing here turns it off again,
            // so it stays on for the content below and for later frames.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            // Renders covering video over the observed trackables.
            int count = trackingResult.getCount();

            // Set by every named case from 0 to 15, including case 2, which plays no clip; the
            // default block case leaves it false. A frame with no trackables, or with only unknown
            // names, therefore runs the pause-and-destroy pass below.
            boolean isTrackerDetected = false;

            // Each trackable is handled on its own, so two visible targets both update their
            // players and both draw in the same frame, each calling showScene in turn.
            for (int i = 0; i < trackingResult.getCount(); i++) {
                Trackable trackable = trackingResult.getTrackable(i);

                // Maps the trackable's name to a case number. For example, "jungle" gives 13,
                // which opens Frame_8.mp4 and shows StoryTelling. A name with no match gives -1,
                // which falls to the default block.
                int trackNo = availableClass(trackable.getName());

                switch (trackNo) {
                    // Pattern repeated in the named cases. The clip is opened only when the player
                    // is destroyed or has none, so running this every frame does not reopen it. The
                    // section is re-shown whenever the player is not playing. Playback is started
                    // when it is ready or paused.
                    case 0: {

                        // getState is re-read after each call. A player that is ready or paused
                        // right after openVideo starts in this same frame; otherwise it starts on
                        // a later frame.
                        if (rhinoRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || rhinoRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            // The clip path is the shared video directory, the platform separator
                            // and a fixed file name; for a directory D this is D/Frame_4.mp4 on
                            // Android.
                            String videoPath = AppConstants.videoDirPath + File.separator + "Frame_4.mp4";

                            rhinoRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        // This fires on every frame in which the player is not playing, not just on
                        // a change. showScene and refreshScene must therefore be safe to repeat.
                        if (rhinoRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        if (rhinoRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || rhinoRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            // Playback starts in the same frame that the state allows it.
                            // showScene and refreshScene run again right after start, so they can
                            // be called twice in one frame when the branch above also fired.
                            rhinoRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        // The setters store per-draw state on the renderer, and draw uses whatever
                        // was set last. They run before every draw because a renderer can be
                        // shared: dubaiRenderer is drawn by cases 1 and 2 with different scales,
                        // and monkeyRenderer is drawn by cases 14 and 15.
                        rhinoRenderer.setProjectionMatrix(projectionMatrix);
                        rhinoRenderer.setTransform(trackable.getPoseMatrix());
                        rhinoRenderer.setTranslate(0, 0.0f, 0.0f);
                        // The y factor is negative here, as in every video case, and z is 0. The
                        // block in the default case uses positive factors on all three axes.
                        rhinoRenderer.setScale(1f, -0.5f, 0f);

                        rhinoRenderer.draw();
                        // Marks this frame as having a named target, which keeps the shutdown pass
                        // below from running.
                        isTrackerDetected = true;

                        break;
                    }

                    // availableClass maps "dubai" to 1. This case plays Frame_5.mp4 under the
                    // MonumentFeature section and draws dubaiRenderer at 0.52 by 0.36, a magnitude
                    // ratio of about 1.44.
                    case 1: {

                        if (dubaiRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || dubaiRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Frame_5.mp4";
                            dubaiRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (dubaiRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("MonumentFeature");
                            sceneCallback.refreshScene();
                        }

                        if (dubaiRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || dubaiRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            dubaiRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("MonumentFeature");
                            sceneCallback.refreshScene();
                        }

                        dubaiRenderer.setProjectionMatrix(projectionMatrix);
                        dubaiRenderer.setTransform(trackable.getPoseMatrix());
                        dubaiRenderer.setTranslate(0, 0.0f, 0.0f);
                        dubaiRenderer.setScale(0.52f, -0.36f, 0f);
                        dubaiRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // availableClass maps "tour" to 2. This case opens and starts nothing. It
                    // calls showTourInfo on every frame in which the target is tracked and draws
                    // dubaiRenderer with whatever its player holds at that moment. Setting
                    // isTrackerDetected keeps the pause-and-destroy pass from running while only
                    // this target is in view.
                    case 2: {
                        // Logged on every frame in which this target is tracked, not only when it
                        // first appears.
                        Log.e("ImageTrackerRenderer", "case tour");

                        sceneCallback.showTourInfo();
                        dubaiRenderer.setProjectionMatrix(projectionMatrix);
                        dubaiRenderer.setTransform(trackable.getPoseMatrix());
                        dubaiRenderer.setTranslate(0, 0.0f, 0.0f);
                        // Overrides the 0.52 by 0.36 scale that case 1 sets on the same renderer;
                        // each draw uses the values set just before it.
                        dubaiRenderer.setScale(1f, -0.5f, 0f);
                        dubaiRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // availableClass maps "ims2" to 3, which plays ims02.mp4 under TalkingHeads.
                    // Cases 3 to 6 share this section and the 0.095 scale and differ only in
                    // renderer and clip.
                    case 3: {

                        if (ims2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || ims2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "ims02.mp4";
                            ims2Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (ims2Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        if (ims2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || ims2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            ims2Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        ims2Renderer.setProjectionMatrix(projectionMatrix);
                        ims2Renderer.setTransform(trackable.getPoseMatrix());
                        ims2Renderer.setTranslate(0, 0.0f, 0.0f);
                        // The x and y magnitudes are equal at 0.095, unlike the client cases,
                        // which use 0.160 by 0.095.
                        ims2Renderer.setScale(0.095f, -0.095f, 0f);
                        ims2Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "Oliver", with exactly this letter case, maps to 4 and plays Oliver1.mp4
                    // through presenterRenderer. A name that differs only in letter case falls to
                    // the default block.
                    case 4: {

                        if (presenterRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || presenterRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Oliver1.mp4";
                            presenterRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (presenterRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        if (presenterRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || presenterRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            presenterRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        presenterRenderer.setProjectionMatrix(projectionMatrix);
                        presenterRenderer.setTransform(trackable.getPoseMatrix());
                        presenterRenderer.setTranslate(0, 0.0f, 0.0f);
                        presenterRenderer.setScale(0.095f, -0.095f, 0f);
                        presenterRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "leadimage" maps to 5 and plays ims01.mp4 through leadImageRenderer.
                    case 5: {

                        if (leadImageRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || leadImageRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "ims01.mp4";
                            leadImageRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (leadImageRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        if (leadImageRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || leadImageRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            leadImageRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        leadImageRenderer.setProjectionMatrix(projectionMatrix);
                        leadImageRenderer.setTransform(trackable.getPoseMatrix());
                        leadImageRenderer.setTranslate(0, 0.0f, 0.0f);
                        leadImageRenderer.setScale(0.095f, -0.095f, 0f);
                        leadImageRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "Matte" maps to 6 and plays Matte1.mp4 through matteRenderer.
                    case 6: {

                        if (matteRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || matteRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Matte1.mp4";
                            matteRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (matteRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        if (matteRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || matteRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            matteRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("TalkingHeads");
                            sceneCallback.refreshScene();
                        }

                        matteRenderer.setProjectionMatrix(projectionMatrix);
                        matteRenderer.setTransform(trackable.getPoseMatrix());
                        matteRenderer.setTranslate(0, 0.0f, 0.0f);
                        matteRenderer.setScale(0.095f, -0.095f, 0f);
                        matteRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // The tracked name here is "elite_chroma", not the clip name: availableClass
                    // maps it to 7, which plays 1_EliteGreen.mp4. Cases 7 to 12 all report
                    // OurClients and draw at 0.160 by 0.095, a magnitude ratio of about 1.68.
                    case 7: {

                        if (client1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "1_EliteGreen.mp4";
                            client1Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client1Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client1Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client1Renderer.setProjectionMatrix(projectionMatrix);
                        client1Renderer.setTransform(trackable.getPoseMatrix());
                        client1Renderer.setTranslate(0, 0.0f, 0.0f);
                        client1Renderer.setScale(0.160f, -0.095f, 0f);
                        client1Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // Cases 8 to 12 are keyed by tracked names equal to their clip names without
                    // the extension, so "2_idealinsight_green" maps to 8.
                    case 8: {

                        if (client2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "2_idealinsight_green.mp4";
                            client2Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client2Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client2Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client2Renderer.setProjectionMatrix(projectionMatrix);
                        client2Renderer.setTransform(trackable.getPoseMatrix());
                        client2Renderer.setTranslate(0, 0.0f, 0.0f);
                        client2Renderer.setScale(0.160f, -0.095f, 0f);
                        client2Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "3_succeedin_green" maps to 9. client3Renderer is the only client renderer
                    // built with true in onSurfaceCreated.
                    case 9: {

                        if (client3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "3_succeedin_green.mp4";
                            client3Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client3Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client3Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client3Renderer.setProjectionMatrix(projectionMatrix);
                        client3Renderer.setTransform(trackable.getPoseMatrix());
                        client3Renderer.setTranslate(0, 0.0f, 0.0f);
                        client3Renderer.setScale(0.160f, -0.095f, 0f);
                        client3Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "4_Adventoris_green" maps to 10.
                    case 10: {

                        if (client4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "4_Adventoris_green.mp4";
                            client4Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client4Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client4Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client4Renderer.setProjectionMatrix(projectionMatrix);
                        client4Renderer.setTransform(trackable.getPoseMatrix());
                        client4Renderer.setTranslate(0, 0.0f, 0.0f);
                        client4Renderer.setScale(0.160f, -0.095f, 0f);
                        client4Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "5_Samra_green" maps to 11.
                    case 11: {

                        if (client5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "5_Samra_green.mp4";
                            client5Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client5Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client5Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client5Renderer.setProjectionMatrix(projectionMatrix);
                        client5Renderer.setTransform(trackable.getPoseMatrix());
                        client5Renderer.setTranslate(0, 0.0f, 0.0f);
                        client5Renderer.setScale(0.160f, -0.095f, 0f);
                        client5Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "6_BCM_green" maps to 12.
                    case 12: {

                        if (client6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || client6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "6_BCM_green.mp4";
                            client6Renderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (client6Renderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        if (client6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || client6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            client6Renderer.getVideoPlayer().start();

                            sceneCallback.showScene("OurClients");
                            sceneCallback.refreshScene();
                        }

                        client6Renderer.setProjectionMatrix(projectionMatrix);
                        client6Renderer.setTransform(trackable.getPoseMatrix());
                        client6Renderer.setTranslate(0, 0.0f, 0.0f);
                        client6Renderer.setScale(0.160f, -0.095f, 0f);
                        client6Renderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "jungle" maps to 13. This case plays Frame_8.mp4 under StoryTelling and
                    // draws jungleRenderer at 0.480 by 0.350, the same scale as cases 14 and 15.
                    case 13: {

                        if (jungleRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || jungleRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Frame_8.mp4";
                            jungleRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (jungleRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        if (jungleRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || jungleRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            jungleRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        jungleRenderer.setProjectionMatrix(projectionMatrix);
                        jungleRenderer.setTransform(trackable.getPoseMatrix());
                        jungleRenderer.setTranslate(0, 0.0f, 0.0f);
                        jungleRenderer.setScale(0.480f, -0.350f, 0f);
                        jungleRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // "Frame_7_02" maps to 14 and opens Frame_7_02.mp4 on monkeyRenderer. Case 0
                    // and cases 13 to 15 are the ones that report StoryTelling.
                    case 14: {

                        if (monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Frame_7_02.mp4";
                            monkeyRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (monkeyRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        if (monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            monkeyRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        monkeyRenderer.setProjectionMatrix(projectionMatrix);
                        monkeyRenderer.setTransform(trackable.getPoseMatrix());
                        monkeyRenderer.setTranslate(0, 0.0f, 0.0f);
                        monkeyRenderer.setScale(0.480f, -0.350f, 0f);
                        monkeyRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // Cases 14 and 15 share monkeyRenderer and its single player. A clip is opened
                    // only when the player is destroyed or has none. While the other target's clip
                    // is loaded in any other state, this case skips openVideo and draws the clip
                    // that is already there.
                    case 15: {

                        if (monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_DESTROYED || monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_NONE) {
                            String videoPath = AppConstants.videoDirPath + File.separator + "Frame_7_side.mp4";
                            monkeyRenderer.getVideoPlayer().openVideo(videoPath);
                        }

                        if (monkeyRenderer.getVideoPlayer().getState() != VideoPlayer.STATE_PLAYING) {

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        if (monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_READY || monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PAUSE) {
                            monkeyRenderer.getVideoPlayer().start();

                            sceneCallback.showScene("StoryTelling");
                            sceneCallback.refreshScene();
                        }

                        monkeyRenderer.setProjectionMatrix(projectionMatrix);
                        monkeyRenderer.setTransform(trackable.getPoseMatrix());
                        monkeyRenderer.setTranslate(0, 0.0f, 0.0f);
                        monkeyRenderer.setScale(0.480f, -0.350f, 0f);
                        monkeyRenderer.draw();
                        isTrackerDetected = true;

                        break;
                    }

                    // Any unknown name, for which availableClass gives -1, draws the block at the
                    // trackable's pose with no player and no scene callback. It does not set
                    // isTrackerDetected, so a frame that sees only unknown names still shuts the
                    // playing players down.
                    default: {
                        blockRenderer.setProjectionMatrix(projectionMatrix);
                        blockRenderer.setTransform(trackable.getPoseMatrix());
                        // The z offset of -0.025 is half of the 0.05 z scale set next; x and y are
                        // both 0.150.
                        blockRenderer.setTranslate(0, 0.0f, -0.025f);
                        blockRenderer.setScale(0.150f, 0.150f, 0.05f);
                        blockRenderer.draw();

                        break;
                    }
                }
            }

            // Runs only when no named target was handled in this frame. Each playing player is
            // paused, then clearScene is called, then the player is destroyed. Players in any
            // other state are left untouched.
            if (!isTrackerDetected) {
                // Printed on every frame without a named target, including frames with no
                // trackables at all.
                Log.e("AR Demo", "blocks not detected");

                // Example: frame 1 tracks "rhino", and case 0 opens Frame_4.mp4 and starts it.
                // Frame 2 tracks nothing, so this check sees STATE_PLAYING, pauses the player,
                // clears the scene and destroys the player. Frame 3 tracks "rhino" again, and case
                // 0 opens the clip anew if the player now reports STATE_DESTROYED. A player that
                // was opened but is not yet playing is left as it is.
                if (rhinoRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    rhinoRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    rhinoRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks rhinoRenderer");
                }

                if (dubaiRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    dubaiRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    dubaiRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoDubai");
                }

                if (ims2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    ims2Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    ims2Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoims2");
                }

                if (presenterRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    presenterRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    presenterRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoOliver");
                }

                if (leadImageRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    leadImageRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    leadImageRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoleadImage");
                }

                if (matteRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    matteRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    matteRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoMatte");
                }

                // The plain video renderers are checked the same way as the chroma-key ones.
                if (clientVideo1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo1Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo1Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient1");
                }

                if (clientVideo2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo2Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo2Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient2");
                }

                if (clientVideo3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo3Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo3Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient3");
                }

                if (clientVideo4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo4Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo4Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient4");
                }

                if (clientVideo5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo5Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo5Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient5");
                }

                if (clientVideo6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    clientVideo6Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    clientVideo6Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks videoRendererClient6");
                }

                if (monkeyRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    monkeyRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    monkeyRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoMonkey");
                }

                if (jungleRenderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    jungleRenderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    jungleRenderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoJungle");
                }

                // Each client chroma-key player is checked on its own, so several can be shut down
                // in one frame.
                if (client1Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client1Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client1Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient1");
                }

                if (client2Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client2Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client2Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient2");
                }

                if (client3Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client3Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client3Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient3");
                }

                if (client4Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client4Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client4Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient4");
                }

                if (client5Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client5Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client5Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient5");
                }

                if (client6Renderer.getVideoPlayer().getState() == VideoPlayer.STATE_PLAYING) {
                    client6Renderer.getVideoPlayer().pause();

                    sceneCallback.clearScene();

                    client6Renderer.getVideoPlayer().destroy();
                    Log.e("AR Demo", " Blocks chromaKeyVideoClient1");
                    return;
                }
            }

        } catch (Throwable e) {
            // Any exception or error thrown by tracking, drawing or the players lands here. It is
            // printed, the rest of this frame is skipped, including later trackables and the
            // shutdown pass, and the next frame starts fresh.
            e.printStackTrace();
        }
    }

    /**
     * Stores the new surface size for the viewport that onDrawFrame sets, and passes the size on
     * to the AR library.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        // Keeps the AR library's view of the surface in step with the viewport used here.
        MaxstAR.onSurfaceChanged(width, height);
    }

    /**
     * Builds every renderer and player on the GL thread with the context current. GLSurfaceView
     * calls it before the first onDrawFrame and again whenever the surface is recreated. Each call
     * replaces all renderer fields with new objects and new VideoPlayers. No clip is opened here;
     * the cases in onDrawFrame open clips on demand.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Opaque black, used by the glClear at the start of every frame.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);

        // The constructor flag is true only for dubaiRenderer, monkeyRenderer, jungleRenderer and
        // client3Renderer; the others pass false.
        rhinoRenderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoRhino = new VideoPlayer(activity);
        rhinoRenderer.setVideoPlayer(chromaKeyVideoRhino);

        dubaiRenderer = new ChromaKeyRenderer(true);
        VideoPlayer chromaKeyVideoDubai = new VideoPlayer(activity);
        dubaiRenderer.setVideoPlayer(chromaKeyVideoDubai);

        ims2Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoims2 = new VideoPlayer(activity);
        ims2Renderer.setVideoPlayer(chromaKeyVideoims2);

        presenterRenderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoPresenter = new VideoPlayer(activity);
        presenterRenderer.setVideoPlayer(chromaKeyVideoPresenter);

        leadImageRenderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoleadImage = new VideoPlayer(activity);
        leadImageRenderer.setVideoPlayer(chromaKeyVideoleadImage);

        matteRenderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoMatte = new VideoPlayer(activity);
        matteRenderer.setVideoPlayer(chromaKeyVideoMatte);

        // The single player for monkeyRenderer, shared by cases 14 and 15.
        monkeyRenderer = new ChromaKeyRenderer(true);
        VideoPlayer chromaKeyVideoMonkey = new VideoPlayer(activity);
        monkeyRenderer.setVideoPlayer(chromaKeyVideoMonkey);

        jungleRenderer = new ChromaKeyRenderer(true);
        VideoPlayer chromaKeyVideoJungle = new VideoPlayer(activity);
        jungleRenderer.setVideoPlayer(chromaKeyVideoJungle);

        // VideoRenderer takes no constructor flag, and each one still gets its own player.
        clientVideo1Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient1 = new VideoPlayer(activity);
        clientVideo1Renderer.setVideoPlayer(videoRendererClient1);

        clientVideo2Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient2 = new VideoPlayer(activity);
        clientVideo2Renderer.setVideoPlayer(videoRendererClient2);

        clientVideo3Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient3 = new VideoPlayer(activity);
        clientVideo3Renderer.setVideoPlayer(videoRendererClient3);

        clientVideo4Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient4 = new VideoPlayer(activity);
        clientVideo4Renderer.setVideoPlayer(videoRendererClient4);

        clientVideo5Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient5 = new VideoPlayer(activity);
        clientVideo5Renderer.setVideoPlayer(videoRendererClient5);

        clientVideo6Renderer = new VideoRenderer();
        VideoPlayer videoRendererClient6 = new VideoPlayer(activity);
        clientVideo6Renderer.setVideoPlayer(videoRendererClient6);

        client1Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoClient1 = new VideoPlayer(activity);
        client1Renderer.setVideoPlayer(chromaKeyVideoClient1);

        client2Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoClient2 = new VideoPlayer(activity);
        client2Renderer.setVideoPlayer(chromaKeyVideoClient2);

        client3Renderer = new ChromaKeyRenderer(true);
        VideoPlayer chromaKeyVideoClient3 = new VideoPlayer(activity);
        client3Renderer.setVideoPlayer(chromaKeyVideoClient3);

        client4Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoClient4 = new VideoPlayer(activity);
        client4Renderer.setVideoPlayer(chromaKeyVideoClient4);

        client5Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoClient5 = new VideoPlayer(activity);
        client5Renderer.setVideoPlayer(chromaKeyVideoClient5);

        client6Renderer = new ChromaKeyRenderer(false);
        VideoPlayer chromaKeyVideoClient6 = new VideoPlayer(activity);
        client6Renderer.setVideoPlayer(chromaKeyVideoClient6);

        // Neither of these has a player, so releaseRenderers and the shutdown pass in onDrawFrame
        // do not touch them.
        backgroundRenderer = new BackgroundRenderer();
        blockRenderer = new BlockRenderer();
    }

    /**
     * Turns a tracked image name into the case number that onDrawFrame switches on: 0 to 15 for
     * the known names and -1 for any other. A Java String switch compares with equals, so the
     * match is exact and case-sensitive: "rhino" gives 0, but "Rhino" gives -1. A null name throws
     * NullPointerException, which the catch in onDrawFrame prints.
     */
    private int availableClass(String trackerName) {
        int result;

        switch (trackerName) {
            case "rhino":
                result = 0;
                break;

            case "dubai":
                result = 1;
                break;

            case "tour":
                result = 2;
                break;

            case "ims2":
                result = 3;
                break;

            case "Oliver":
                result = 4;
                break;

            case "leadimage":
                result = 5;
                break;

            case "Matte":
                result = 6;
                break;

            // The tracked name "elite_chroma" differs from its clip name, 1_EliteGreen.mp4, while
            // the names for 8 to 12 match their clip names.
            case "elite_chroma":
                result = 7;
                break;

            case "2_idealinsight_green":
                result = 8;
                break;

            case "3_succeedin_green":
                result = 9;
                break;

            case "4_Adventoris_green":
                result = 10;
                break;

            case "5_Samra_green":
                result = 11;
                break;

            case "6_BCM_green":
                result = 12;
                break;

            case "jungle":
                result = 13;
                break;

            // "Frame_7_02" and "airplane" give distinct numbers, 14 and 15, but both of those
            // cases draw with monkeyRenderer.
            case "Frame_7_02":
                result = 14;
                break;

            case "airplane":
                result = 15;
                break;

            // Every unmatched name ends here. -1 matches no numbered case, so onDrawFrame draws
            // the placeholder block.
            default:
                result = -1;
                break;
        }

        return result;
    }
}
