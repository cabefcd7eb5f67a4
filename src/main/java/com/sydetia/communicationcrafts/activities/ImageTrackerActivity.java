/*
 * AR screen that loads fifteen image-target maps into the tracker, draws the camera view through a
 * GL surface rendered by ArVideoRenderer, and overlays an image in an ImageView. The SceneCallback
 * methods post their view work through runOnUiThread: showScene loads assets/<scene>.gif and
 * clearScene restores the bottom bar image. onResume starts the tracker and then the camera at the
 * resolution saved under cam_resolution. onPause releases renderer resources on the GL thread
 * before it stops the tracker, the camera and the AR engine. Back tells BlankActivity to finish,
 * and the second button closes this screen so that onDestroy opens OtherImagesActivity.
 */
package com.sydetia.communicationcrafts.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.render.ArVideoRenderer;
import com.sydetia.communicationcrafts.render.SceneCallback;
import com.jalvolix.ar.CameraDevice;
import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.ResultCode;
import com.jalvolix.ar.TrackerManager;

public class ImageTrackerActivity extends ARActivity implements View.OnClickListener, SceneCallback {

    private GLSurfaceView glSurfaceView;
    private int screenHeight;
    private int screenWidth;
    /**
     * In onResume, values 0, 1 and 2 select 640x480, 1280x720 and 1920x1080; any other value
     * starts no camera.
     */
    private int cameraResolution = 0;
    private Handler handler = new Handler();

    private ArVideoRenderer renderer;
    private Button secondTrackerButton;
    private ImageView imageView;

    /**
     * Set only by the second tracker button, so onDestroy opens OtherImagesActivity only after
     * that button closes this screen.
     */
    private boolean openOtherImagesOnDestroy = false;
    @Override
    public void clearScene() {
        try {
            glSurfaceView.requestRender();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    glSurfaceView.onPause();
                    //show the bottom bar in place of the scene's image
                    Glide.with(ImageTrackerActivity.this).load(Uri.parse("file:///android_asset/bottom_bar.png")).into(imageView);
                    glSurfaceView.onResume();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void showScene(final String sceneName) {
        try {
            // For example, the scene name "Cart" loads Cart.gif from the assets folder.
            final String sceneFileName = sceneName+ ".gif";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(ImageTrackerActivity.this).load(Uri.parse("file:///android_asset/" + sceneFileName)).into(imageView);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    @Override
    public void showTourInfo() {

    }

    @Override
    public void refreshScene() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and BlankActivity's onResume runs after
        // that, so it sees this flag and closes as well.
        BlankActivity.finishOnResume = true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_tracker);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        imageView = findViewById(R.id.imageView);

        renderer = new ArVideoRenderer(this, this);
        glSurfaceView = findViewById(R.id.gl_surface_view);
        // The OpenGL ES 2.0 context version has to be set before setRenderer is called.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        glSurfaceView.setRenderer(renderer);


        //pressing that button closes this activity
        // and starts Others Images Activity
        secondTrackerButton = findViewById(R.id.btnSecondTracker);
        secondTrackerButton.setOnClickListener(view -> {
            openOtherImagesOnDestroy = true;
            finish();
        });

        TrackerManager.getInstance().addTrackerData("ImageTarget/Animation.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/BigData_1.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/AndroidIos_01.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Cart.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/CloudComputing.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Design.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Editing.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/MachineLearning.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/bitcoin.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/webdesign.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/auto.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/ims_111.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/ims_222.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Jonathan_02.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Matte_02.2dmap", true);
        // Called once after every map has been added, so all fifteen are loaded together.
        TrackerManager.getInstance().loadTrackerData();
        TrackerManager.getInstance().setTrackingOption(TrackerManager.TrackingOption.NORMAL_TRACKING);

        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        // Read only here, so a changed preference takes effect at the next onCreate.
        cameraResolution = preferences.getInt("cam_resolution", 0);
    }

    @Override
    protected void onDestroy() {
        Log.d("ImageTracker", "onDestroy of imagetracker ccarex");
        if (CameraDevice.getInstance() != null) {
            CameraDevice.getInstance().stop();
            Log.d("ImageTracker", "onDestroy camera stop ccarex");
        }
        // The next screen is started before super.onDestroy, while this activity can still serve
        // as the intent's context.
        if(openOtherImagesOnDestroy){
            Intent openOtherImagesActivity = new Intent(ImageTrackerActivity.this, OtherImagesActivity.class);
            startActivity(openOtherImagesActivity);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d("ImageTracker", "onPause of imagetracker ccarex");
        // releaseAll is queued to the GL thread, where the renderer's GL context is current,
        // instead of running on the UI thread.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.releaseAll();
            }
        });

        glSurfaceView.onPause();

        TrackerManager.getInstance().stopTracker();
        CameraDevice.getInstance().stop();
        MaxstAR.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        glSurfaceView.onResume();
        TrackerManager.getInstance().startTracker(2);
        // Starting at Success means that an unmatched resolution value leaves the screen open with
        // no camera started.
        ResultCode resultCode = ResultCode.Success;

        switch (cameraResolution) {
            case 0:
                resultCode = CameraDevice.getInstance().start(0, 640, 480);
                break;
            case 1:
                resultCode = CameraDevice.getInstance().start(0, 1280, 720);
                break;
            case 2:
                resultCode = CameraDevice.getInstance().start(0, 1920, 1080);
                break;
            default:
                break;
        }

        // If the camera fails to start, a toast is shown and the screen finishes; MaxstAR.onResume
        // below still runs before the finish takes effect.
        if (resultCode != ResultCode.Success) {
            Toast.makeText(this, R.string.camera_open_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
        MaxstAR.onResume();
    }
}
