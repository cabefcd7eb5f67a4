/*
 * Drives the app from Splash to HomeActivity while playing the host's part. It builds a Videos.zip
 * of three small entries, serves it with FileServer, and stores its address under videos_url in
 * the pref preferences before the first screen opens. The loop idles the main looper a second at a
 * time and opens each started activity. A started intent with no component is treated as a
 * permission request and granted. If a screen starts nothing, the test prints where the app
 * stopped and returns; at the end it waits for the videos folder to fill and prints its contents.
 */
package com.sydetia.communicationcrafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sydetia.communicationcrafts.activities.HomeActivity;
import com.sydetia.communicationcrafts.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.FileServer;

/**
 * Starts the app in Robolectric from its launcher activity and lets it run its own flow to the
 * home screen, printing each screen that opens. It does the host's part: grants the permissions
 * when asked, and serves a Videos.zip that it makes from the stub file server.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        File served = Files.createTempDirectory("videos-server").toFile();
        // Each entry holds the text video followed by its name, which is enough for an archive the
        // app can unpack.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "Videos.zip")))) {
            for (String name : new String[]{"Frame_4.mp4", "Frame_5.mp4", "Oliver1.mp4"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("video " + name).getBytes("UTF-8"));
            }
        }
        // Port 0 lets the system pick a free port, and getAddress supplies the real address.
        FileServer server = new FileServer(served, 0).start();
        // commit writes synchronously, so the address is stored before Splash can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("videos_url", server.getAddress() + "/Videos.zip").commit();

        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        while (!(screen instanceof HomeActivity)) {
            // One-second steps let delayed posts on the main looper run before the next started
            // activity is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowActivity shadow = shadowOf(screen);
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                System.out.println("The app stopped at " + screen.getClass().getSimpleName());
                return;
            }
            // A started intent with no component is taken as the permission request the screen
            // made, not as a screen to open.
            if (next.getComponent() == null) {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                System.out.println("Asked for " + Arrays.toString(request.requestedPermissions) + ": granted");
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                // Reports every permission as granted back to the screen, as the system dialog
                // would.
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                // Skips opening anything, so the loop idles again and the screen can react to the
                // grant.
                continue;
            }
            screen = open(next);
        }
        File videos = new File(com.sydetia.communicationcrafts.render.AppConstants.videoDirPath);
        // Waits up to 100 x 50 ms for the folder to hold at least four names.
        for (int i = 0; i < 100 && videos.list().length < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Videos folder: " + Arrays.toString(videos.list()));
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Opened " + screen.getSimpleName());
        // Building with the intent passes its extras to the screen; setup runs it through resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
