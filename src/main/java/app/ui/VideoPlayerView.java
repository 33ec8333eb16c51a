/*
 * Shows the video of the selected program from a file in the app cache. setItem stores kind and
 * program, builds the ExoPlayer and its error listener on first use, then either prepares an
 * already cached file or starts a DownloadTask whose onPostExecute calls prepareFile. On a
 * playback error the file is deleted and setItem is tried once more before the error view is
 * shown. release tears the player down and clears the activity's reference, and a later setItem
 * builds a new player.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.model.ExerciseKind;
import app.model.Program;
import app.plank.support.DelayedActionRunner;

import com.belritor.plank.main.MainActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoPlayerView extends PlayerView {
    public final MainActivity activity;
    public final WorkoutHeader header;
    /**
     * The file last handed to the player; the error listener deletes it so a retry fetches a fresh
     * copy.
     */
    public File currentFile;
    public ExerciseKind kind;
    public Program program;
    /**
     * Set just before a DownloadTask is started and cleared by that task's onPostExecute.
     */
    public final AtomicBoolean downloading;
    /**
     * Value prepareFile passes to the player once the item is prepared; setItem sets it to true.
     */
    public final AtomicBoolean playWhenReady;
    /**
     * When true, prepareFile prepares the item but leaves playback off; setItem clears it.
     */
    public final AtomicBoolean released;
    public ExoPlayer player;
    // Set when a playback error loads the item again; cleared when a later error shows the
    // error view.
    public boolean reloaded;

    public VideoPlayerView(MainActivity activity, WorkoutHeader header) {
        super(activity);
        this.downloading = new AtomicBoolean(false);
        this.playWhenReady = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
        this.activity = activity;
        this.header = header;
        this.setControllerAutoShow(false);
        this.setControllerShowTimeoutMs(1500);
        this.setResizeMode(4);
        this.setKeepContentOnPlayerReset(false);
        this.setOnClickListener(new ActionClickListener(this, 0));
    }

    // Builds a progressive media source for the cached file and hands it to the player.
    public final void prepareFile(File file) {
        // Requires a player; the previous item is stopped and cleared before the new one is set.
        this.player.setPlayWhenReady(false);
        this.player.stop();
        this.player.clearMediaItems();
        this.currentFile = file;
        Uri uri = Uri.fromFile(file);
        this.player.setMediaItem(MediaItem.fromUri(uri));
        this.player.prepare();
        if (!this.released.get()) {
            this.player.setPlayWhenReady(this.playWhenReady.get());
        }
    }

    public final void release() {
        // Calling release twice is harmless; the second call returns here.
        if (this.player == null) {
            return;
        }

        this.header.loader.setVisibility(View.GONE);
        this.header.errorView.setVisibility(View.GONE);
        this.player.setPlayWhenReady(false);
        this.player.stop();
        this.player.clearMediaItems();
        this.player.release();
        this.player = null;
        this.setPlayer(null);
        // After this the activity holds no reference, and the next setItem creates and registers a
        // new player.
        this.activity.videoPlayer = null;
    }

    /**
     * A null kind or program is still stored, which makes a pending DownloadTask drop its result.
     * No player is created in that case.
     */
    public final void setItem(ExerciseKind kind, Program program) {
        this.kind = kind;
        this.program = program;
        if (kind == null || program == null) {
            return;
        }

        // Bundled videos are read from the assets, the others are downloaded.
        boolean fromAssets = program.type == 1;
        MainActivity host = this.activity;
        if (this.player == null) {
            // The player is built only once and reused by later setItem calls until release nulls
            // it.
            this.player = new ExoPlayer.Builder(host).build();
            this.player.setRepeatMode(2);
            this.player.setVideoScalingMode(2);
            Player.Listener listener = new Player.Listener() {
                // On a playback error the cached file is dropped and the item is loaded once more.
                @Override
                public final void onPlayerError(PlaybackException error) {
                    int code = error.errorCode;
                    // Codes in this set go straight to the error view with no retry.
                    boolean knownError = code == -100 || code == -6 || code == -4 || code == -3 || code == -2 || code == 7000 || code == 7001
                            || (code >= -110 && code <= -102) || (code >= 1000 && code <= 1004);

                    VideoPlayerView owner = VideoPlayerView.this;
                    if (owner.player != null) {
                        owner.player.setPlayWhenReady(false);
                        owner.player.stop();
                        owner.player.clearMediaItems();
                    }

                    File cached = owner.currentFile;
                    if (cached != null && cached.exists()) {
                        owner.currentFile.delete();
                    }

                    // A known error, or the reloaded copy failing too, shows the error view,
                    // whose tap loads the item again.
                    if (knownError || owner.reloaded) {
                        owner.reloaded = false;
                        owner.header.errorView.setVisibility(View.VISIBLE);
                        return;
                    }
                    owner.reloaded = true;
                    // Since the cached file was just deleted, this call finds nothing in the cache
                    // and starts a new copy through DownloadTask.
                    owner.setItem(owner.kind, owner.program);
                }
            };
            this.player.addListener(listener);
            this.setPlayer(null);
            this.setPlayer(this.player);
            this.hideController();
            // Registers this view with the activity; release clears it again.
            host.videoPlayer = this;
        }

        // Each new item re-enables playback once prepared.
        this.playWhenReady.set(true);
        this.released.set(false);
        WorkoutHeader header = this.header;
        header.loader.setVisibility(View.GONE);
        header.errorView.setVisibility(View.GONE);
        File cacheDir = host.getCacheDir();
        String videoName = program.videoName;
        // Assets keep their name, downloads get the lowercased kind key as prefix: key SIDE and
        // v1.mp4 give side_v1.mp4, so two kinds with the same video name do not share a file.
        String fileName = fromAssets ? videoName : kind.getKey().toLowerCase() + "_" + videoName;
        File cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            this.prepareFile(cachedFile);
            return;
        }

        this.downloading.set(true);
        Activity act = this.activity;
        DownloadTask task = new DownloadTask(this, act, fileName, fromAssets, videoName);
        act.runOnUiThread(new DelayedActionRunner(3, task));
    }
}
