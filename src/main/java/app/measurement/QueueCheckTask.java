/*
 * Scheduled task that, when run, logs a warning that tasks have been queued for a long time, using
 * the logger of the owning ServiceClient's EventDispatcher host.
 */
package app.measurement;

public final class QueueCheckTask extends DemoClickListener {
    public final ServiceClient owner;

    public QueueCheckTask(ServiceClient owner, EventDispatcher dispatcher) {
        super(dispatcher);
        this.owner = owner;
    }

    @Override
    public final void run() {
        ListenerSet listeners = ((EventDispatcher) this.owner.host).logger;
        EventDispatcher.ensureInitialized(listeners);
        listeners.warnLog.log("Tasks have been queued for a long time");
    }
}
