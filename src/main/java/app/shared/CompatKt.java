/*
 * Static one-call wrappers around Android and Java library methods (job content triggers,
 * MediaCodec crypto patterns, locales, Optional, audio routing, network callbacks, toolbar
 * margins), so callers reach each API through a single method, and no state is kept. Two methods
 * shut an executor down and block until it terminates. They skip the common ForkJoinPool on SDK
 * levels above 23, call shutdown, then wait in one-day slices. On the first interrupt they switch
 * to shutdownNow, and they set the thread's interrupt flag again before returning.
 */
package app.shared;

import android.app.job.JobInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.AudioRouting$OnRoutingChangedListener;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toolbar;

import com.google.android.gms.internal.ads.a40;
import com.google.android.gms.internal.ads.eb1;
import com.google.android.gms.internal.ads.im1;
import com.google.android.gms.internal.ads.qn1;
import com.google.android.gms.internal.ads.sm0;
import com.google.android.gms.internal.ads.ta1;
import com.google.android.gms.internal.ads.wa1;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stats.StatKey;

public final class CompatKt {
    public static int getMinSdk(ApplicationInfo info) {
        return info.minSdkVersion;
    }

    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    /**
     * Map.getOrDefault returns the boxed Integer 0 only when the key is absent, so a missing stat
     * reads as zero; a key present with a null value still returns null.
     */
    public static Object getEnumValueOrDefault(EnumMap map, StatKey key) {
        return map.getOrDefault(key, 0);
    }

    public static Locale.Category getDisplayCategory() {
        return Locale.Category.DISPLAY;
    }

    public static Locale getLocale(LocaleList list, int index) {
        return list.get(index);
    }

    public static Optional emptyOptional() {
        return Optional.empty();
    }

    public static Optional mapOptionalSm(Optional optional, sm0 function) {
        return optional.map(function);
    }

    public static Optional mapOptionalEb(Optional optional, eb1 function) {
        return optional.map(function);
    }

    public static void addTriggerContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    public static void setLocales(Configuration config, LocaleList locales) {
        config.setLocales(locales);
    }

    public static void removeRoutingListener(AudioTrack track, AudioRouting$OnRoutingChangedListener listener) {
        track.removeOnRoutingChangedListener(listener);
    }

    public static void setPattern(MediaCodec.CryptoInfo.Pattern pattern, int blocksToEncrypt, int blocksToSkip) {
        pattern.set(blocksToEncrypt, blocksToSkip);
    }

    public static void registerNetworkCallback(ConnectivityManager manager, a40 callback) {
        manager.registerDefaultNetworkCallback(callback);
    }

    /**
     * Only the start margin is zeroed; the end margin and the other title margins keep their
     * current values.
     */
    public static void clearTitleMargin(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }

    public static void shutdownExecutor(im1 executor) {
        // On SDK 24 and later the process-wide common ForkJoinPool is passed over, since its
        // shutdown calls have no effect; on 23 and below every executor, including that pool, goes
        // through the full sequence.
        if (Build.VERSION.SDK_INT <= 23 || executor != ForkJoinPool.commonPool()) {
            // An executor that has already terminated returns at once, without shutdown being
            // called.
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                executor.shutdown();
                boolean interrupted = false;
                // The loop has no overall limit and keeps waiting one day at a time, so a task
                // that never finishes keeps the caller blocked.
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt escalates to shutdownNow; later interrupts are
                        // absorbed and the wait simply resumes.
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }

                // Catching InterruptedException clears the thread's interrupt status, so it is set
                // again here for code further up the stack to see.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void shutdownWrappedExecutor(qn1 delegate) {
        // Termination is read from the ExecutorService in delegate.u, while shutdown, shutdownNow
        // and the common-pool comparison use delegate itself.
        ExecutorService executor = delegate.u;
        if (Build.VERSION.SDK_INT <= 23 || delegate != ForkJoinPool.commonPool()) {
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                delegate.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            delegate.shutdownNow();
                            interrupted = true;
                        }
                    }
                }

                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void acceptString(String value, Consumer consumer) {
        consumer.accept(value);
    }

    public static void ifPresentTa(Optional optional, ta1 action) {
        optional.ifPresent(action);
    }

    public static void ifPresentWa(Optional optional, wa1 action) {
        optional.ifPresent(action);
    }
}
