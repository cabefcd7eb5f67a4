/*
 * Runs a camera-based image-tracking screen that draws through an ArRenderer on a GL surface and
 * answers the renderer's SceneCallback events by swapping an overlay image and showing or hiding a
 * web view. onCreate wires the views, adds sixteen tracker map assets and loads them in one call,
 * and reads the saved camera resolution choice. onResume starts the GL view, tracker and camera,
 * and onPause stops them in the reverse order. The four SceneCallback methods post their view
 * changes to the UI thread. However the screen closes, onDestroy stops the camera and opens
 * ImageTrackerActivity.
 */
package com.sydetia.communicationcrafts.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.render.ArRenderer;
import com.sydetia.communicationcrafts.render.SceneCallback;
import com.jalvolix.ar.CameraDevice;
import com.jalvolix.ar.MaxstAR;
import com.jalvolix.ar.ResultCode;
import com.jalvolix.ar.TrackerManager;

public class OtherImagesActivity extends ARActivity implements View.OnClickListener, SceneCallback {
    /**
     * Gets this activity for both constructor arguments; the activity implements SceneCallback,
     * whose methods are the scene methods below.
     */
    private ArRenderer renderer;
    private GLSurfaceView glSurfaceView;
    /**
     * Index read from the "cam_resolution" preference in onCreate: 0, 1 or 2 pick 640x480,
     * 1280x720 or 1920x1080 in onResume, and any other value starts no camera.
     */
    private int cameraResolution = 0;
    private RelativeLayout videoContainer;
    private WebView webView;
    private Button closeWebButton, firstTrackerButton;
    private ImageView imageView;
    private int screenWidth, screenHeight;
    private Handler handler = new Handler();

    /**
     * Resets the overlay image to the bottom bar.
     */
    @Override
    public void clearScene() {
        try {
            // Asks for one more GL frame first, then on the UI thread loads the bottom bar image
            // with the GL view paused around the Glide call and resumed right after.
            glSurfaceView.requestRender();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    glSurfaceView.onPause();
                    Glide.with(OtherImagesActivity.this).load(Uri.parse("file:///android_asset/bottom_bar.png")).into(imageView);
                    glSurfaceView.onResume();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Loads the asset named sceneName plus ".gif" into the overlay, so "tour" resolves to tour.gif
     * in the assets folder. The load is posted to the UI thread so callers on other threads can
     * use it.
     */
    @Override
    public void showScene(final String sceneName) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(OtherImagesActivity.this).load(Uri.parse("file:///android_asset/" + sceneName + ".gif")).into(imageView);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Shows the web container and web view above the GL view, puts the tracker button above both,
     * then sets the overlay to the tour scene. Because of the visibility check, a repeat call
     * while the container is showing only logs.
     */
    @Override
    public void showTourInfo() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ImageTrackerActivity", "start360Video() called");
                    if (videoContainer.getVisibility() != View.VISIBLE) {
                        Log.e("ImageTrackerActivity", "start360Video() called in If");
                        videoContainer.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        // setTranslationZ exists only from Lollipop (API 21), so older devices
                        // reorder with bringToFront. On newer devices, Z values of -1, 1 and 2
                        // stack the GL view, the web view and the button from bottom to top.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            webView.bringToFront();
                            firstTrackerButton.bringToFront();
                        } else {
                            glSurfaceView.setTranslationZ(-1.0f);
                            webView.setTranslationZ(1.0f);
                            firstTrackerButton.setVisibility(View.VISIBLE);
                            firstTrackerButton.setTranslationZ(2.0f);
                        }
                        showScene("tour");
                    } else {
                        Log.e("ImageTrackerActivity", "start360Video() called in else");
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Closes the web view and brings the camera view and the overlay image back to the front.
     */
    @Override
    public void refreshScene() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoContainer.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    // Undoes the stacking set in showTourInfo. The GL view goes to Z 1, the web
                    // view to -1 and the overlay image to 2, with bringToFront on devices below
                    // API 21.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        glSurfaceView.bringToFront();
                        imageView.bringToFront();
                    } else {
                        glSurfaceView.setTranslationZ(1.0f);
                        webView.setTranslationZ(-1.0f);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setTranslationZ(2.0f);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_images);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        imageView = findViewById(R.id.imageView_otherimages);


        renderer = new ArRenderer(OtherImagesActivity.this, OtherImagesActivity.this);
        glSurfaceView = findViewById(R.id.gl_surface_viewoi);
        videoContainer = findViewById(R.id.rlWebviewContainer);
        webView = findViewById(R.id.wvMain);
        closeWebButton = findViewById(R.id.btn_wvClose);

        firstTrackerButton = findViewById(R.id.btnFirstTracker);
        // finish() leads to onDestroy, which opens ImageTrackerActivity.
        firstTrackerButton.setOnClickListener(view -> {

            finish();
        });

        // Read only for "cam_resolution" below, where a missing key gives 0 and so 640x480.
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);


        // GLSurfaceView needs the client version set before setRenderer, which starts its render
        // thread.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        glSurfaceView.setRenderer(renderer);

        // All sixteen maps are added before the single loadTrackerData call below.
        TrackerManager.getInstance().addTrackerData("ImageTarget/rhino.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/dubai.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/tour.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/airplane.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/ims2.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Portrait.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/leadimage.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Matte.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/Frame_7_02.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/jungle.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/elite_chroma.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/2_northwind_green.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/3_brightpath_green.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/4_bluepeak_green.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/5_harbor_green.2dmap", true);
        TrackerManager.getInstance().addTrackerData("ImageTarget/6_summit_green.2dmap", true);


        TrackerManager.getInstance().loadTrackerData();

        TrackerManager.getInstance().setTrackingOption(TrackerManager.TrackingOption.NORMAL_TRACKING);
        cameraResolution = sharedPreferences.getInt("cam_resolution", 0);

        // Closing first restores the stacking through refreshScene, then resets the overlay to the
        // bottom bar through clearScene.
        closeWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshScene();
                clearScene();
            }
        });

        // JavaScript is switched on before loadUrl, so the page's scripts run on its first load.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("https://projects.example/showcase/");
    }

    @Override
    protected void onDestroy() {
        if (CameraDevice.getInstance() != null) {
            CameraDevice.getInstance().stop();

        }
        // Every destroy of this activity, including one after finish() from the tracker button or
        // a failed camera start, launches ImageTrackerActivity.
        Intent intent = new Intent(OtherImagesActivity.this, ImageTrackerActivity.class);
        startActivity(intent);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // queueEvent runs releaseRenderers on the GL render thread rather than the UI thread, and
        // it is queued before the view is paused.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.releaseRenderers();
            }
        });
        glSurfaceView.onPause();
        // Shutdown goes tracker, camera, then the SDK pause: the reverse of onResume, which starts
        // the GL view and tracker first and resumes the SDK last.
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

        ResultCode resultCode = ResultCode.Success;
        // For example, a stored 1 starts camera 0 at 1280x720. A value outside 0 to 2 leaves
        // resultCode at Success, so no camera starts and no failure toast shows.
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

        // A failed camera start shows the camera_open_fail toast and finishes the activity, which
        // through onDestroy opens ImageTrackerActivity.
        if (resultCode != ResultCode.Success) {
            Toast.makeText(OtherImagesActivity.this, R.string.camera_open_fail, Toast.LENGTH_SHORT).show();
            finish();
        }

        MaxstAR.onResume();
    }

}
