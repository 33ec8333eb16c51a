/*
 * A final class here, while media3's ExoPlayer is an interface whose Builder returns an
 * implementation. It keeps no playback state, position or timeline, only whether MediaPlayer has
 * prepared.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.util.ArrayList;

/**
 * Stand-in for media3's ExoPlayer. It holds only the members the app calls and hands playback on
 * to android.media.MediaPlayer. Every call runs on the main thread.
 */
public final class ExoPlayer {
    /** Makes the player. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(this.context);
        }
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Player.Listener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int repeatMode;
    private int videoScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private boolean prepared;
    // Raised by every prepare, stop, reset and release, so a callback of an earlier preparation
    // is ignored.
    private int generation;

    ExoPlayer(Context context) {
        this.context = context;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (this.prepared) {
            if (playWhenReady) {
                this.mediaPlayer.start();
            } else if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public void stop() {
        this.generation++;
        if (this.prepared) {
            this.mediaPlayer.stop();
            this.prepared = false;
        }
    }

    public void clearMediaItems() {
        this.generation++;
        this.prepared = false;
        this.uri = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
    }

    /**
     * Only stores the Uri: a prepared player keeps its old source until the next prepare, whereas
     * media3 starts loading a newly set item at once.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.uri = mediaItem.uri;
    }

    public void prepare() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        MediaPlayer player = this.mediaPlayer;
        int current = ++this.generation;
        this.prepared = false;
        player.reset();
        player.setOnPreparedListener(mp -> {
            if (current == this.generation) {
                onPrepared();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (current == this.generation) {
                this.prepared = false;
                reportError(what);
            }
            return true;
        });
        try {
            player.setDataSource(this.context, this.uri);
            if (this.surfaceHolder != null) {
                player.setDisplay(this.surfaceHolder);
            }
            player.setLooping(this.repeatMode != 0);
            player.prepareAsync();
        } catch (Exception e) {
            // media3 reports a source that cannot be opened through the listeners, never to the
            // caller.
            reportError(1);
        }
    }

    /** 0 off, 1 one, 2 all; with one clip, 1 and 2 both loop it. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(repeatMode != 0);
        }
    }

    /** 2 crops to fill, the same value in media3 and MediaPlayer. */
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        if (this.prepared) {
            this.mediaPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    public void addListener(Player.Listener listener) {
        this.listeners.add(listener);
    }

    public void release() {
        this.generation++;
        this.prepared = false;
        this.listeners.clear();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /** Called by the view stand-in when its surface is created (holder) or destroyed (null). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(holder);
        }
    }

    private void onPrepared() {
        this.prepared = true;
        this.mediaPlayer.setVideoScalingMode(this.videoScalingMode);
        if (this.playWhenReady) {
            this.mediaPlayer.start();
        }
    }

    private void reportError(int code) {
        PlaybackException error = new PlaybackException(code);
        this.mainHandler.post(() -> {
            for (Player.Listener listener : new ArrayList<>(this.listeners)) {
                listener.onPlayerError(error);
            }
        });
    }
}
