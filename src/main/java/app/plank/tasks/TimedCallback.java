/*
 * Passes an owner key, an index and a time to a session's onTimedEvent when the event fires. The
 * object given to invoke must be a Session.
 */
package app.plank.tasks;

import events.ListenerGroup;

public final class TimedCallback implements ListenerGroup.Event {
    public final Session.Key owner;
    public final int index;
    public final long time;

    public TimedCallback(Session.Key owner, int index, long time, long duration) {
        this.owner = owner;
        this.index = index;
        this.time = time;
    }

    @Override
    public final void invoke(Object session) {
        long time = this.time;
        ((Session) session).onTimedEvent(index, time, owner);
    }
}
