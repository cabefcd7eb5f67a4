/*
 * Checks start-up under Robolectric: Splash opens PermissionCheckActivity after one second and
 * finishes. That screen then takes one of three paths. When storage, camera and audio are all
 * held, it opens HomeActivity at once. Otherwise it asks for the missing ones; on a grant it makes
 * the videos folder and opens home, and on a refusal it lists the refused ones in a toast and
 * closes. The answers are given by calling onRequestPermissionsResult directly.
 */
package com.sydetia.communicationcrafts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import com.sydetia.communicationcrafts.CCTApp;
import com.sydetia.communicationcrafts.render.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The splash, then the permission check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * In the order the activity asks for them: missing ones are requested in this same order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * requestPermissions starts the platform's permission activity with this action, so
     * Robolectric records it as a started intent that a test takes off the queue before looking
     * for home's.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Cleared so a test can tell whether the activity set the folder path: the grant test
        // expects it set, while the refusal test expects it still empty.
        AppConstants.videoDirPath = "";
    }

    @Test
    public void splashOpensThePermissionCheckAfterOneSecond() {
        assertTrue(application instanceof CCTApp);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Nothing is started at 500 ms but the permission screen is started by 1000 ms, so the
        // delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PermissionCheckActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allPermissionsHeldOpensHomeInANewTask() {
        shadowOf(application).grantPermissions(PERMISSIONS);
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags and no others, so home replaces the task and Back cannot return
        // to the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndGrantedMakeTheVideosFolder() {
        // Only the camera is held, so storage and audio are asked for, in PERMISSIONS order, under
        // request code 0.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();

        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // No second intent: home waits for the answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(0, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        File videos = new File(AppConstants.videoDirPath);
        assertTrue(videos.isDirectory());
        // The path is the app's Videos folder under Android/data in external storage, created once
        // the answer grants the permissions.
        assertTrue(AppConstants.videoDirPath.endsWith("/Android/data/com.sydetia.communicationcrafts/Videos"));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsAreListedAndTheScreenCloses() {
        // No permission is granted in this test, so all three are asked for during setup.
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity activity = controller.get();

        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Each refused permission, in request order, followed by a newline; the granted camera is
        // left out.
        assertEquals("Permission Required:\n" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "\n"
                + Manifest.permission.RECORD_AUDIO + "\n", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertTrue(activity.isFinishing());
        assertEquals(REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", AppConstants.videoDirPath);
    }
}
