/*
 * Runs one of three jobs on target, chosen by kind: 0 passes attempt to the connection's suspended
 * handler, 1 fetches a result for the collector and resubmits itself with attempt raised by one
 * while that result is unusable, and any other kind reports attempt as a navigation count. The
 * caller must pair each kind with a target of the matching type, since each branch casts it
 * without a check.
 */
package app.tasks;

import com.google.android.gms.internal.ads.aq0;
import com.google.android.gms.internal.ads.go;
import com.google.android.gms.internal.ads.p51;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.wf;
import com.google.android.gms.internal.ads.zp0;

import java.util.concurrent.Future;

/**
 * Runs one of several tasks, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;
    public final int attempt;

    public DispatchRunnable(int attempt, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ApiConnection) target).handleConnectionSuspended(attempt);
                return;
            case 1:
                wf collector = (wf) target;
                if (attempt > 0) {
                    try {
                        // Back-off grows linearly: attempt 1 waits 1000 ms and attempt 4 waits
                        // 4000 ms. An interrupt only ends the wait early, and the lookup still
                        // runs.
                        Thread.sleep(attempt * 1000);
                    } catch (InterruptedException unused) {
                    }
                }
                wd result;
                try {
                    // Any failure here, including a missing package, leaves result null, so the
                    // retry check below treats it as unusable.
                    result = p51.f(collector.a, collector.a.getPackageName(), Integer.toString(collector.a.getPackageManager().getPackageInfo(collector.a.getPackageName(), 0).versionCode));
                } catch (Throwable unused2) {
                    result = null;
                }
                // Stored before the retry check, so the collector holds the latest result even
                // when another attempt follows.
                collector.j = result;
                // Retry while the result is missing or incomplete
                if (attempt < 4 && (result == null || !result.k0()
                        || result.y0().equals("0000000000000000000000000000000000000000000000000000000000000000")
                        || !result.l0() || !result.w0().E() || result.w0().A() == -2)) {
                    wf retryCollector = (wf) target;
                    int nextAttempt = attempt + 1;
                    if (retryCollector.o) {
                        // Retries only while the collector's o flag is set. With the attempt < 4
                        // bound, at most five runs happen (attempts 0 to 4), and the last one's
                        // result is kept as it is.
                        Future future = retryCollector.b.submit(new DispatchRunnable(nextAttempt, 1, retryCollector));
                        if (nextAttempt == 0) {
                            retryCollector.k = future;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                go tabSession = (go) target;
                // Any kind other than 0 or 1 lands here, and nothing is reported when reporter d
                // is null.
                int navigations = attempt;
                aq0 reporter = tabSession.d;
                if (reporter != null) {
                    zp0 report = reporter.a();
                    report.a("action", "cct_nav");
                    report.a("cct_navs", String.valueOf(navigations));
                    report.c();
                    return;
                }
                return;
        }
    }
}
