/*
 * Exercises VideoPlayer over Robolectric's ShadowMediaPlayer, and setUp makes every data source
 * report a 5000 ms duration. openVideo prepares asynchronously, so each test idles the main looper
 * before expecting STATE_READY. start, pause and setPosition then move the player between playing
 * and paused, and destroy ends in STATE_DESTROYED. Other tests cover a refused second open, a
 * failing source that leaves STATE_ERROR but still lets the next open succeed, and texture
 * handling.
 */
package com.jalvolix.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The video player over Robolectric's media player and its native library. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private VideoPlayer player;

    @Before
    public void setUp() {
        // MediaInfo(5000, 0) gives each source a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        player = new VideoPlayer(RuntimeEnvironment.getApplication());
    }

    @Test
    public void assetVideoIsPreparedAndASecondOpenIsRefused() {
        assertEquals(VideoPlayer.STATE_NONE, player.getState());
        // A bare name with no directory is opened as an asset.
        assertTrue(player.openVideo("Cart.gif"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayer.STATE_READY, player.getState());
        assertEquals(5000, player.getDuration());

        // A second open while a video is already open returns false.
        assertFalse(player.openVideo("Cart.gif"));
        player.destroy();
        assertEquals(VideoPlayer.STATE_DESTROYED, player.getState());
    }

    @Test
    public void fileVideoPlaysPausesSeeksAndLoops() throws Exception {
        // An empty temp file is enough, because the shadow supplies the media information.
        File video = File.createTempFile("clip", ".mp4");
        assertTrue(player.openVideo(video.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger completions = new AtomicInteger();
        player.setOnCompletionListener(completions::incrementAndGet);

        player.start();
        assertEquals(VideoPlayer.STATE_PLAYING, player.getState());
        // The seek takes effect only after the main looper is idled.
        player.setPosition(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1200, player.getCurrentPosition());

        // Starting from 1200 ms, 4000 ms more passes the 5000 ms end, giving one completion; the
        // state stays PLAYING, so the player loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, completions.get());
        assertEquals(VideoPlayer.STATE_PLAYING, player.getState());

        player.pause();
        assertEquals(VideoPlayer.STATE_PAUSE, player.getState());
        player.setPosition(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition());
    }

    @Test
    public void aVideoThatCannotBeFoundIsRefusedAndTheNextOneOpens() {
        // Registers an IOException for this data source, so setting it fails and openVideo returns
        // false.
        ShadowMediaPlayer.addException(DataSource.toDataSource("missing.mp4"), new IOException("not found"));
        assertFalse(player.openVideo("missing.mp4"));
        assertEquals(VideoPlayer.STATE_ERROR, player.getState());

        assertTrue(player.openVideo("Cart.gif"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayer.STATE_READY, player.getState());
    }

    @Test
    public void textureIsHandedToTheNativeLibraryOnceAVideoIsOpen() {
        // The first setTexture comes before any video is open and the second comes after; update
        // returns 0 and no texture is drawable yet.
        player.setTexture(7);
        assertTrue(player.openVideo("Cart.gif"));
        player.setTexture(7);
        assertEquals(0, player.update());
        assertFalse(player.isTextureDrawable());
    }
}
