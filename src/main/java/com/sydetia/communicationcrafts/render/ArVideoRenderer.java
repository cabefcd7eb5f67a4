package com.sydetia.communicationcrafts.render;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.jalvolix.ar.CameraDevice;
import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.TrackerManager;
import com.jalvolix.ar.TrackingResult;
import com.jalvolix.ar.TrackingState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The image tracker's renderer: draws the camera image every frame and tells its SceneCallback
 * which target is in view, by name, and when the last one is lost.
 */
public class ArVideoRenderer implements GLSurfaceView.Renderer {

    private final Activity activity;
    private final SceneCallback sceneCallback;
    private BackgroundRenderer backgroundRenderer;
    private int surfaceWidth;
    private int surfaceHeight;
    /** The scene shown for the last tracked target, null when none is shown. */
    private String shownScene;

    public ArVideoRenderer(Activity activity, SceneCallback sceneCallback) {
        this.activity = activity;
        this.sceneCallback = sceneCallback;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
        backgroundRenderer = new BackgroundRenderer();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        MaxstAR.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        TrackingState state = TrackerManager.getInstance().updateTrackingState();
        if (backgroundRenderer != null) {
            backgroundRenderer.draw(state.getImage(), CameraDevice.getInstance().getBackgroundPlaneProjectionMatrix());
        }

        TrackingResult trackingResult = state.getTrackingResult();
        for (int i = 0; i < trackingResult.getCount(); i++) {
            String name = trackingResult.getTrackable(i).getName();
            if (!name.equals(shownScene)) {
                shownScene = name;
                sceneCallback.showScene(name);
            }
        }
        if (trackingResult.getCount() == 0 && shownScene != null) {
            shownScene = null;
            sceneCallback.clearScene();
        }
    }

    /**
     * Frees the GL objects; runs on the GL thread.
     */
    public void releaseAll() {
        if (backgroundRenderer != null) {
            backgroundRenderer.release();
            backgroundRenderer = null;
        }
    }
}
