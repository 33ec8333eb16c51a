package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Stand-in for media3's ExoPlayer implementation (obfuscated androidx.media3.exoplayer.d_2). It
 * holds only the members the app calls, under the app's names, and hands playback on to
 * android.media.MediaPlayer. Every call runs on the main thread.
 */
public final class d_2 {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<s0.x_2.c_2> listeners = new ArrayList<>();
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

    d_2(Context context) {
        this.context = context;
    }

    /** setPlayWhenReady. */
    public void t0(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (this.prepared) {
            if (playWhenReady) {
                this.mediaPlayer.start();
            } else if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    /** getPlayWhenReady. */
    public boolean k() {
        return this.playWhenReady;
    }

    /** stop. */
    public void v0() {
        this.generation++;
        if (this.prepared) {
            this.mediaPlayer.stop();
            this.prepared = false;
        }
    }

    /** clearMediaItems. */
    public void a() {
        this.generation++;
        this.prepared = false;
        this.uri = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
    }

    public void setMediaItem(s0.p_2 mediaItem) {
        this.uri = mediaItem.uri;
    }

    /** prepare. */
    public void q() {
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

    /** setRepeatMode: 0 off, 1 one, 2 all; with one clip, 1 and 2 both loop it. */
    public void K(int repeatMode) {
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

    public void addListener(s0.x_2.c_2 listener) {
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
        s0.v_2 error = new s0.v_2(code);
        this.mainHandler.post(() -> {
            for (s0.x_2.c_2 listener : new ArrayList<>(this.listeners)) {
                listener.t(error);
            }
        });
    }
}
