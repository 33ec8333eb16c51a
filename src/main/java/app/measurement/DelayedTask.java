/*
 * Runs one of two deferred actions, picked by the kind code given at construction, and casts the
 * stored target to match that code. Kind 0 treats the target as a ServiceClient: it disconnects
 * the client if it is still connected and logs an inactivity message. Any other kind treats the
 * target as a j5_2 job: it passes the current elapsed realtime to the job's a method and then
 * records a fresh reading in the dispatcher's stats.
 */
package app.measurement;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.j5_2;

public final class DelayedTask extends DemoClickListener {
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, AppComponents appComponents, int kind) {
        super(appComponents);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceClient manager = (ServiceClient) this.target;
                manager.checkState();
                // The disconnect only happens while the client is connected, so a task that fires
                // after an earlier disconnect does nothing beyond checkState.
                if (manager.isConnected()) {
                    ListenerSet listeners = ((EventDispatcher) manager.host).logger;
                    EventDispatcher.ensureInitialized(listeners);
                    listeners.infoLog.log("Inactivity, disconnecting from the service");
                    manager.disconnect();
                }
                break;
            default:
                j5_2 job = (j5_2) this.target;
                SessionTracker owner = (SessionTracker) job.d;
                owner.checkState();
                EventDispatcher dispatcher = (EventDispatcher) owner.host;
                // The result of getClass is discarded, so this line only fails fast with
                // NullPointerException when the clock is null; the time itself comes from
                // SystemClock.elapsedRealtime.
                dispatcher.clock.getClass();
                job.a(SystemClock.elapsedRealtime(), false, false);
                StatsRecorder stats = dispatcher.getStats();
                dispatcher.clock.getClass();
                // Elapsed realtime is read again here, so the recorded value is taken after job.a
                // has returned and can be later than the value passed to it.
                stats.recordElapsed(SystemClock.elapsedRealtime());
                break;
        }
    }
}
