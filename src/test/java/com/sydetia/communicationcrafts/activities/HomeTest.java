/*
 * Runs HomeActivity under Robolectric over a fresh temporary folder set as
 * AppConstants.videoDirPath. When the folder is empty, the activity downloads Videos.zip from the
 * "videos_url" preference and unzips it; when a few zips are already there, it unzips one; each
 * step shows a progress dialog. The work finishes asynchronously, so waitFor polls and idles the
 * main looper until the dialogs close. The last two tests follow the help and brochure buttons
 * through the intents they start.
 */
package com.sydetia.communicationcrafts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.fragments.HowToUseFragment;
import com.sydetia.communicationcrafts.fragments.WhatIsFragment;
import com.sydetia.communicationcrafts.render.AppConstants;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.FileServer;

/** The home screen's videos, help screen and brochure. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private File videos;

    @Before
    public void setUp() throws Exception {
        videos = Files.createTempDirectory("Videos").toFile();
        // The path is a static field shared by every test in the JVM, so tearDown clears it again.
        AppConstants.videoDirPath = videos.getAbsolutePath();
        // no test reaches out: the videos address is a closed port here unless a test serves it
        setVideosUrl("http://127.0.0.1:1/Videos.zip");
    }

    private static void setVideosUrl(String url) {
        // commit() writes synchronously, so the address is in place before the activity that
        // follows is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("videos_url", url).commit();
    }

    @After
    public void tearDown() {
        AppConstants.videoDirPath = "";
    }

    /**
     * Each file entry holds its own name in UTF-8, so "extra/side.mp4" contains the bytes of
     * "extra/side.mp4"; names ending in "/" are directory entries without data.
     */
    private static void zip(File file, String... entries) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    zip.write(entry.getBytes("UTF-8"));
                }
            }
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, each one idling the main looper so work
        // posted to it, such as closing a dialog, can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Each dialog once, in the order shown (onCreateDialog shows it, then showDialog again). */
    private static List<CharSequence> shownDialogMessages() {
        Set<CharSequence> messages = new LinkedHashSet<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is taken to be a ProgressDialog; any other kind would fail the
            // cast.
            messages.add(shadowOf((ProgressDialog) dialog).getMessage());
        }
        return new ArrayList<>(messages);
    }

    @Test
    public void emptyFolderDownloadsTheVideosThenUnzipsThem() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // A top-level file, a directory entry and a file inside it, so the nested path must be
        // recreated under the videos folder.
        zip(new File(served, "Videos.zip"), "Frame_4.mp4", "extra/", "extra/side.mp4", "Oliver1.mp4");
        FileServer server = new FileServer(served, 0).start();
        try {
            setVideosUrl(server.getAddress() + "/Videos.zip");
            Robolectric.buildActivity(HomeActivity.class).setup();

            // Oliver1.mp4 is the last entry, so once it exists and the latest dialog is closed the
            // unzip has finished.
            waitFor(() -> new File(videos, "Oliver1.mp4").exists() && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Frame_4.mp4", new String(Files.readAllBytes(new File(videos, "Frame_4.mp4").toPath()), "UTF-8"));
            assertEquals("extra/side.mp4", new String(Files.readAllBytes(new File(videos, "extra/side.mp4").toPath()), "UTF-8"));
            // Joined without a separator, this names a sibling of the folder, such as
            // Videos123extra beside Videos123; the directory entry must not be created there.
            assertFalse(new File(videos.getPath() + "extra").exists());
            assertEquals(new File(videos, "Videos.zip").getAbsolutePath(), AppConstants.zipFilePath);
            assertEquals(Arrays.asList("Downloading file…", "Unzipping file…"), shownDialogMessages());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDownloadIsNotUnzippedAndLeavesTheFolderEmpty() throws Exception {
        // The served folder is empty, so there is no Videos.zip to fetch; only the downloading
        // dialog should appear and nothing is unzipped.
        FileServer server = new FileServer(Files.createTempDirectory("served").toFile(), 0).start();
        try {
            setVideosUrl(server.getAddress() + "/Videos.zip");
            Robolectric.buildActivity(HomeActivity.class).setup();

            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, videos.list().length);
            assertEquals(Arrays.asList("Downloading file…"), shownDialogMessages());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFewEntriesUnzipTheFirstAndSkipEntriesOutsideTheFolder() throws Exception {
        // Zips already in the folder mean no download; a.zip also holds "../outside.mp4", which
        // would resolve to the folder's parent.
        zip(new File(videos, "a.zip"), "fromA.mp4", "../outside.mp4");
        zip(new File(videos, "b.zip"), "fromB.mp4");
        zip(new File(videos, "c.zip"), "fromC.mp4");
        // listFiles gives no fixed order, so the test takes the zip listed first: for example
        // "b.zip" gives "B", and the wait is for fromB.mp4.
        String first = videos.listFiles()[0].getName().substring(0, 1).toUpperCase();

        Robolectric.buildActivity(HomeActivity.class).setup();

        waitFor(() -> new File(videos, "from" + first + ".mp4").exists() && !ShadowDialog.getLatestDialog().isShowing());
        // Three zips plus one extracted video, so only one zip is unpacked and none is deleted.
        assertEquals(4, videos.list().length);
        assertFalse(new File(videos.getParentFile(), "outside.mp4").exists());
        assertEquals(Arrays.asList("Unzipping file…"), shownDialogMessages());
    }

    @Test
    public void tenEntriesOrMoreStartNothing() throws Exception {
        for (int i = 0; i < 10; i++) {
            zip(new File(videos, i + ".zip"), "video" + i + ".mp4");
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(10, videos.list().length);
    }

    @Test
    public void helpShowsTwoPagesWithTheirFontsAndTheDotsFollow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivHelp).performClick();
        // Robolectric only records the started intent, so the help screen is built from it by
        // hand.
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        WormDotsIndicator dots = activity.findViewById(R.id.worm_dots_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        TextView title = activity.findViewById(R.id.txtWhatisARTitle);
        // Robolectric's shadow typeface reports the asset path given to createFromAsset as the
        // family name, so the font is checked by its path.
        assertEquals("fonts/PRCSBI.TTF", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof WhatIsFragment);

        pager.setCurrentItem(1);
        // Idling runs anything the page change posted before the dots are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        TextView step = activity.findViewById(R.id.tvhtu3);
        assertEquals("fonts/PRCSBI.TTF", shadowOf(step.getTypeface()).getFontDescription().getFamilyName());
        boolean howToUse = false;
        // The pager keeps neighbouring pages, so the second page's fragment need not come first in
        // the list, and every fragment is scanned.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            howToUse |= fragment instanceof HowToUseFragment;
        }
        assertTrue(howToUse);
    }

    @Test
    public void brochureOpensTheBrochureAddress() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivDownload).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.arstudio.example/AR-brochure.pdf"), view.getData());
    }
}
