/*
 * Runs the header's demo-video flow against a LocalServer that serves stubs/media, with the
 * plank.media.url system property pointed at it and put back after each test. Each test starts a
 * test on the first program, then waits, while idling the main looper, for the VideoPlayerView's
 * downloading flag to clear. It then checks the cached file, the error view and the player's
 * play-when-ready state. Robolectric's MediaPlayer gets fake media info so that preparing
 * succeeds, and a provider that returns null makes opening the source fail.
 */
package com.belritor.plank;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.ui.VideoPlayerView;
import app.ui.WorkoutHeader;
import com.belritor.plank.main.MainActivity;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exercise demo video in the header during a test, downloaded from the local media
 * server into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private LocalServer server;
    private String mediaUrl;
    private String defaultUrl;
    private MainActivity activity;
    private WorkoutHeader header;

    @Before
    public void setUp() throws Exception {
        // Robolectric's MediaPlayer refuses a data source it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 10));
        // The URL below is built from the port the server reports, not from the 0 passed here.
        server = new LocalServer(0, new File("stubs/media"));
        server.start();
        // Kept so that tearDown can put the property back.
        defaultUrl = System.getProperty("plank.media.url");
        mediaUrl = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("plank.media.url", mediaUrl);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        header = activity.homeLayout.summaryPage.header;
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("plank.media.url", defaultUrl);
    }

    @Test
    public void testShowsDownloadedVideoAndTapTogglesPlay() throws Exception {
        beginTestOnFirstProgram();
        VideoPlayerView video = header.overlay;
        awaitDownload(video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The activity's videoPlayer is the same view as the header overlay.
        assertSame(video, activity.videoPlayer);
        // The server's PLANK_classic.mp4 must reach the cache as plank_classic.mp4, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/PLANK_classic.mp4").toPath()),
                Files.readAllBytes(new File(activity.getCacheDir(), "plank_classic.mp4").toPath()));
        assertEquals(View.GONE, header.errorView.getVisibility());
        assertTrue(video.player.getPlayWhenReady());

        // Each tap flips both the player's setting and the view's own playWhenReady flag, and the
        // two stay equal.
        video.performClick();
        assertFalse(video.player.getPlayWhenReady());
        assertFalse(video.playWhenReady.get());
        video.performClick();
        assertTrue(video.player.getPlayWhenReady());
        assertTrue(video.playWhenReady.get());
    }

    @Test
    public void failedDownloadShowsErrorViewAndTapRetries() throws Exception {
        // Pointing the base URL under missing/ makes the download fail, so no file is cached and
        // the error view shows.
        System.setProperty("plank.media.url", mediaUrl + "missing/");
        beginTestOnFirstProgram();
        VideoPlayerView video = header.overlay;
        awaitDownload(video);
        assertEquals(View.VISIBLE, header.errorView.getVisibility());
        assertFalse(new File(activity.getCacheDir(), "plank_classic.mp4").exists());

        // The URL is fixed before the tap, so the retry fetches the real file.
        System.setProperty("plank.media.url", mediaUrl);
        header.errorView.performClick();
        awaitDownload(video);
        assertEquals(View.GONE, header.errorView.getVisibility());
        assertTrue(new File(activity.getCacheDir(), "plank_classic.mp4").exists());
        assertTrue(video.player.getPlayWhenReady());
    }

    @Test
    public void playbackErrorDropsCachedFileAndDownloadsAgain() throws Exception {
        File cached = new File(activity.getCacheDir(), "plank_classic.mp4");
        // A 3-byte file already in the cache, so the first open uses it instead of downloading.
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        AtomicInteger opened = new AtomicInteger();
        // Only the first open fails (opened is still 0); every later open gets media info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> opened.getAndIncrement() == 0 ? null : new ShadowMediaPlayer.MediaInfo(2000, 10));
        beginTestOnFirstProgram();
        awaitDownload(header.overlay);
        // Two opens: the bad cached file fails, it is dropped and downloaded again, and the second
        // open succeeds with the server's bytes.
        assertEquals(2, opened.get());
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/PLANK_classic.mp4").toPath()), Files.readAllBytes(cached.toPath()));
        assertTrue(header.overlay.player.getPlayWhenReady());
    }

    @Test
    public void persistentPlaybackErrorReloadsOnceThenShowsErrorView() throws Exception {
        AtomicInteger opened = new AtomicInteger();
        // Every open fails, and each one is counted.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            opened.incrementAndGet();
            return null;
        });
        beginTestOnFirstProgram();
        // The first wait covers the first download, the second the one reload; opened is 2, so
        // only one reload happens before the error view shows.
        awaitDownload(header.overlay);
        awaitDownload(header.overlay);
        assertEquals(View.VISIBLE, header.errorView.getVisibility());
        assertEquals(2, opened.get());
    }

    /** Continue on the first (free) program, then Start on the start tab. */
    private void beginTestOnFirstProgram() {
        activity.homeLayout.summaryPage.pager.weekTab.profileView.continueButton.performClick();
        View start = ScreenSteps.find(activity.homeLayout.summaryPage.pager.weekTab.startTab, Button.class,
                activity.getString(R.string.tab_workout_start_button));
        // performClick returns true only when a click listener ran, so a button that is missing or
        // has no listener fails here.
        assertTrue(start != null && start.performClick());
    }

    /** Waits (bounded) for the download to come back on the main looper, then lets the player prepare. */
    private static void awaitDownload(VideoPlayerView video) throws InterruptedException {
        // Uses wall-clock time because the download runs on another thread; the looper clock would
        // not move it.
        long end = System.currentTimeMillis() + 20000;
        // A do-while, so the looper is idled at least once, delivering a result posted before the
        // first check of the flag.
        do {
            assertTrue("download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (video.downloading.get());
        // Lets the 10 ms preparation delay set in setUp pass, so the player is prepared when the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
