package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.Surface;

import androidx.media3.exoplayer.ExoPlayer;

import app.model.ExerciseKind;
import app.model.Program;
import app.plank.support.DelayedActionRunner;

import com.belritor.plank.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import z0.k0_2;
import z0.n0_2;

/**
 * Hosts at most one player at a time. setItem creates it on first use and release drops it, so
 * every other method reads player as possibly null. The flags are atomic because DownloadTask
 * reads and writes them from its own callbacks.
 */
public final class VideoPlayerView extends androidx.media3.ui.d_2 {
    public final MainActivity activity;
    public final WorkoutHeader binding;
    public File currentFile;
    public ExerciseKind item;
    public Program variant;
    public final AtomicBoolean downloading;
    public final AtomicBoolean playWhenReady;
    public final AtomicBoolean released;
    public androidx.media3.exoplayer.d_2 player;

    public VideoPlayerView(MainActivity activity, WorkoutHeader binding) {
        super(activity);
        this.downloading = new AtomicBoolean(false);
        this.playWhenReady = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
        this.activity = activity;
        this.binding = binding;
        this.setControllerAutoShow(false);
        // The controller hides itself 1500 ms after it was last shown. Auto-show is off, so it
        // never appears on its own when playback starts.
        this.setControllerShowTimeoutMs(1500);
        this.setResizeMode(4);
        this.setKeepContentOnPlayerReset(false);
        this.setOnClickListener(new ActionClickListener(this, 0));
    }

    // Builds a progressive media source for the cached file and hands it to the player.
    public final void prepareFile(File file) {
        // The same three calls open release and the error handler. Running them first lets this
        // method be called again for a new file on a player that is already playing.
        this.player.t0(false);
        this.player.v0();
        this.player.a();
        this.currentFile = file;
        Uri uri = Uri.fromFile(file);
        int defaultIndex = s0.p_2.g;
        s0.p_2.a_2.a_3 clippingBuilder = new s0.p_2.a_2.a_3();
        z6.c0_2 emptyMap = z6.c0_2.A;
        z6.n_2.b_2 emptyIterator = z6.n_2.v;
        z6.b0_2 emptyList = z6.b0_2.y;
        List streamKeys = Collections.EMPTY_LIST;
        s0.p_2.e_2 requestMetadata = s0.p_2.e_2.a;
        s0.p_2.d_2 localConfiguration = uri != null ? new s0.p_2.d_2(uri, emptyList) : null;
        s0.p_2 mediaItem = new s0.p_2("", new s0.p_2.b_2(clippingBuilder), localConfiguration, new s0.p_2.c_2(), s0.r_2.B, requestMetadata);
        x0.f.a_2 dataSourceFactory = new x0.f.a_2();
        n1.j_2 extractorsFactory = new n1.j_2();
        a1.i_2 extractorFactory = new a1.i_2(1, extractorsFactory);
        j1.g_2 loadErrorPolicy = new j1.g_2();
        // getClass() makes a null configuration fail here with a NullPointerException, before the
        // source is built from it.
        localConfiguration.getClass();
        g1.w_2 mediaSource = new g1.w_2(mediaItem, dataSourceFactory, extractorFactory, loadErrorPolicy);
        androidx.media3.exoplayer.d_2 exoPlayer = this.player;
        exoPlayer.B0();
        List sources = Collections.singletonList(mediaSource);
        exoPlayer.B0();
        exoPlayer.B0();
        exoPlayer.k0(exoPlayer.i0);
        exoPlayer.Y();
        ++exoPlayer.H;
        ArrayList holders = exoPlayer.p;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Removing from the end means no remaining ArrayList entries shift on each removal.
            for (int index = size - 1; index >= 0; --index) {
                holders.remove(index);
            }
            // The count that was removed is captured before the loop and applied once afterwards.
            exoPlayer.O = exoPlayer.O.c(size);
        }

        ArrayList sourceHolders = new ArrayList<>();
        int position = 0;
        // sources is a singleton list, so this loop runs exactly once, with position 0.
        while (position < sources.size()) {
            androidx.media3.exoplayer.i_2.c_2 holder = new androidx.media3.exoplayer.i_2.c_2((g1.n_2) sources.get(position), exoPlayer.q);
            sourceHolders.add(holder);
            androidx.media3.exoplayer.d_2.c_2 holderInfo = new androidx.media3.exoplayer.d_2.c_2(holder.b, holder.a);
            holders.add(position, holderInfo);
            ++position;
        }

        exoPlayer.O = exoPlayer.O.f(sourceHolders.size());
        n0_2 timeline = new n0_2(holders, exoPlayer.O);
        boolean timelineEmpty = timeline.p();
        int windowCount = timeline.e;
        // This throws only for a non-empty timeline whose window count is -1 or lower.
        if (!timelineEmpty && -1 >= windowCount) {
            throw new s0.n_2();
        }

        int startIndex = timeline.a(exoPlayer.G);
        k0_2 playbackInfo = exoPlayer.n0(exoPlayer.i0, timeline, exoPlayer.o0(timeline, startIndex, -9223372036854775807L));
        int playbackState = playbackInfo.e;
        // A start index of -1, or a current state of 1, keeps the state unchanged. Otherwise the
        // state becomes 2 when the index falls inside a non-empty timeline, and 4 when it does
        // not.
        if (startIndex != -1 && playbackState != 1) {
            if (!timeline.p() && startIndex < windowCount) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }

        k0_2 newPlaybackInfo = androidx.media3.exoplayer.d_2.m0(playbackInfo, playbackState);
        androidx.media3.exoplayer.e_2 internalPlayer = exoPlayer.l;
        long startPositionUs = v0.a0_2.E(-9223372036854775807L);
        g1.b0_2 shuffleOrder = exoPlayer.O;
        internalPlayer.B.k(17, new androidx.media3.exoplayer.e_2.b_2(sourceHolders, shuffleOrder, startIndex, startPositionUs)).b();
        exoPlayer.z0(newPlaybackInfo, 0, !exoPlayer.i0.b.a.equals(newPlaybackInfo.b.a) && !exoPlayer.i0.a.p(), 4, exoPlayer.j0(newPlaybackInfo), -1, false);
        this.player.q();
        // The stored play flag is applied only while released is false. Until then, the player
        // stays as the first line of this method left it.
        if (!this.released.get()) {
            this.player.t0(this.playWhenReady.get());
        }
    }

    /**
     * The field is cleared at the end, so a second call returns at once.
     */
    public final void release() {
        if (this.player == null) {
            return;
        }

        this.binding.loader.setVisibility(8);
        this.binding.errorView.setVisibility(8);
        this.player.t0(false);
        this.player.v0();
        this.player.a();
        androidx.media3.exoplayer.d_2 exoPlayer = this.player;
        exoPlayer.getClass();
        StringBuilder builder = new StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(exoPlayer))).append(" [AndroidXMedia3/1.8.0] [")
                .append(v0.a0_2.a_5).append("] [");
        HashSet<String> registeredModules = s0.q_2.a;
        String modules;
        synchronized (s0.q_2.class) {
            modules = s0.q_2.b;
        }
        v0.o_2.e("ExoPlayerImpl", builder.append(modules).append("]").toString());
        exoPlayer.B0();
        exoPlayer.A.a();
        exoPlayer.B.a(false);
        exoPlayer.C.a(false);
        androidx.media3.exoplayer.e_2 internalPlayer = exoPlayer.l;
        boolean stopped;
        // The internal player is shut down only once, guarded by c0, and only while its thread is
        // still alive. A dead thread counts as already stopped.
        if (!internalPlayer.c0 && internalPlayer.D.getThread().isAlive()) {
            internalPlayer.c0 = true;
            v0.f condition = new v0.f(internalPlayer.K);
            internalPlayer.B.k(7, condition).b();
            stopped = condition.c(internalPlayer.P);
        } else {
            stopped = true;
        }

        // If the wait did not report success, one more listener event is sent before the listeners
        // are torn down below.
        if (!stopped) {
            exoPlayer.m.e(10, new a1.e_2(27));
        }

        exoPlayer.m.d();
        exoPlayer.j.g();
        exoPlayer.t.d(exoPlayer.r);
        k0_2 playbackInfo = exoPlayer.i0;
        if (playbackInfo.p) {
            exoPlayer.i0 = playbackInfo.a();
        }

        k0_2 idleInfo = androidx.media3.exoplayer.d_2.m0(exoPlayer.i0, 1);
        exoPlayer.i0 = idleInfo;
        k0_2 resetInfo = idleInfo.c(idleInfo.b);
        exoPlayer.i0 = resetInfo;
        resetInfo.q = resetInfo.s;
        exoPlayer.i0.r = 0L;
        exoPlayer.r.a();
        exoPlayer.q0();
        Surface surface = exoPlayer.T;
        // The field is cleared after release so this surface is never released twice.
        if (surface != null) {
            surface.release();
            exoPlayer.T = null;
        }

        exoPlayer.c0 = u0.b_2.c;
        // Clearing these makes the next setItem build a new player. A download that finishes after
        // this point sees player as null and drops its result.
        this.player = null;
        this.setPlayer(null);
        this.activity.videoView = null;
    }

    /**
     * A null item or variant is still stored, which makes a pending DownloadTask drop its result.
     * No player is created in that case.
     */
    public final void setItem(ExerciseKind item, Program variant) {
        this.item = item;
        this.variant = variant;
        if (item == null || variant == null) {
            return;
        }

        // Bundled videos are read from the assets, the others are downloaded.
        boolean fromAssets = variant.type == 1 || variant.type == 1 || variant.type == 1 || variant.type == 1 || variant.type == 1 || variant.type == 1 || variant.type == 1;
        androidx.media3.exoplayer.d_2 currentPlayer = this.player;
        MainActivity host = this.activity;
        if (currentPlayer == null) {
            ExoPlayer.b_2 builder = new ExoPlayer.b_2(host);
            f6.d_2.h(!builder.w);
            builder.w = true;
            this.player = new androidx.media3.exoplayer.d_2(builder);
            this.player.K(2);
            androidx.media3.exoplayer.d_2 createdPlayer = this.player;
            createdPlayer.B0();
            createdPlayer.Y = 2;
            createdPlayer.r0(2, 4, 2);
            androidx.media3.exoplayer.d_2 listenedPlayer = this.player;
            s0.x_2.c_2 listener = new s0.x_2.c_2() {
                @Override
                public final void A(boolean z) {
                }

                @Override
                public final void B(s0.w_2 value) {
                }

                @Override
                public final void C(int value, boolean flag) {
                }

                @Override
                public final void D(int value) {
                }

                @Override
                public final void E(int value) {
                }

                @Override
                public final void G(s0.b0_2 parameters) {
                }

                @Override
                public final void H(s0.r_2 metadata) {
                }

                @Override
                public final void L(boolean z) {
                }

                @Override
                public final void O(int value) {
                }

                @Override
                public final void Q(s0.p_2 mediaItem, int reason) {
                }

                @Override
                public final void S(s0.s_2 value) {
                }

                @Override
                public final void U(u0.b_2 cues) {
                }

                @Override
                public final void V(int value) {
                }

                @Override
                public final void W() {
                }

                @Override
                public final void X(boolean z) {
                }

                @Override
                public final void Z(List list) {
                }

                @Override
                public final void a0(s0.x_2.b_2 commands) {
                }

                @Override
                public final void b(s0.g0_2 videoSize) {
                }

                @Override
                public final void c0(int value, boolean z) {
                }

                @Override
                public final void g0(int reason, s0.x_2.d_2 oldPosition, s0.x_2.d_2 newPosition) {
                }

                @Override
                public final void h0(s0.x_2.a_2 value) {
                }

                @Override
                public final void i0(int width, int height) {
                }

                @Override
                public final void l0(s0.v_2 error) {
                }

                @Override
                public final void m0(boolean z) {
                }

                // On a playback error the cached file is dropped and the item is loaded again.
                @Override
                public final void t(s0.v_2 error) {
                    int code = error.u;
                    boolean knownError = code == -100 || code == -6 || code == -4 || code == -3 || code == -2 || code == 7000 || code == 7001
                            || (code >= -110 && code <= -102) || (code >= 1000 && code <= 1004);

                    VideoPlayerView owner = VideoPlayerView.this;
                    androidx.media3.exoplayer.d_2 ownerPlayer = owner.player;
                    if (ownerPlayer != null) {
                        ownerPlayer.t0(false);
                        owner.player.v0();
                        owner.player.a();
                    }

                    File cached = owner.currentFile;
                    if (cached != null && cached.exists()) {
                        owner.currentFile.delete();
                    }

                    owner.setItem(owner.item, owner.variant);
                }

                @Override
                public final void w(int value) {
                }

                @Override
                public final void y(s0.c0_2 tracks) {
                }
            };
            listenedPlayer.m.a(listener);
            // Clearing first detaches whatever player the view held before the new one is
            // attached.
            this.setPlayer(null);
            this.setPlayer(this.player);
            androidx.media3.ui.c_2 controller = F;
            if (controller != null) {
                controller.g();
            }
            // The activity is pointed at this view only when a player is created here; release
            // clears the reference again.
            host.videoView = this;
        }

        // These are set on every call, so each new item autoplays, including one loaded after an
        // error.
        this.playWhenReady.set(true);
        this.released.set(false);
        WorkoutHeader header = this.binding;
        header.loader.setVisibility(8);
        header.errorView.setVisibility(8);
        File cacheDir = host.getCacheDir();
        String videoName = variant.videoName;
        // Downloaded files get the lower-cased key as a prefix. For example, key "PLANK" with
        // video "a.mp4" gives "plank_a.mp4", while an asset keeps the bare "a.mp4".
        String fileName = fromAssets ? videoName : item.getKey().toLowerCase() + "_" + videoName;
        File cachedFile = new File(cacheDir, fileName);
        // A file already in the cache is played directly, with no copy and no download.
        if (cachedFile.exists()) {
            this.prepareFile(cachedFile);
            return;
        }

        // The flag is raised before the task is posted, and only DownloadTask clears it.
        this.downloading.set(true);
        Activity act = this.activity;
        DownloadTask task = new DownloadTask(this, act, fileName, fromAssets, videoName);
        act.runOnUiThread(new DelayedActionRunner(3, task));
    }
}
