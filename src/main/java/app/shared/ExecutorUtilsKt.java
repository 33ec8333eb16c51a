/*
 * Small static helpers: a zero fallback for an Optional, the default display locale, a
 * content-trigger delay for a JobInfo builder, two empty methods, and a blocking executor shutdown
 * that follows the same shutdown, wait and interrupt sequence as the executor helpers in CompatKt.
 */
package app.shared;

import android.app.job.JobInfo;
import android.os.Build;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtilsKt {
    /**
     * An empty Optional yields the boxed Integer 0; a present value is returned unchanged.
     */
    public static Object orElseZero(Optional optional) {
        return optional.orElse(0);
    }

    public static Locale getDefaultDisplayLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    public static void noOp() {}

    public static void setTriggerContentUpdateDelay(JobInfo.Builder builder, long delayMs) {
        builder.setTriggerContentUpdateDelay(delayMs);
    }

    /**
     * Blocks the caller until the executor has terminated, with no time limit; the first interrupt
     * during the wait triggers shutdownNow, and the interrupt flag is restored before returning.
     */
    public static void shutdownAndAwait(ExecutorService executor) {
        if (Build.VERSION.SDK_INT <= 23 || executor != ForkJoinPool.commonPool()) {
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                executor.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executor.shutdownNow();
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

    public static void doNothing() {}
}
