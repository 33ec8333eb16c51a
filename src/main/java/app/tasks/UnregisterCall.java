/*
 * Call that removes the listener registration stored under its key from a client connection. When
 * no registration is stored, it completes the task with false. With the key absent, it needs no
 * features and does not auto-resolve. notifyResult does nothing.
 */
package app.tasks;

import app.async.TaskSource;
import app.common.Feature;

public final class UnregisterCall extends TaskApiCall {
    public final ListenerKey key;

    public UnregisterCall(ListenerKey key, TaskSource taskSource) {
        super(taskSource);
        this.key = key;
    }

    @Override
    public final void notifyResult(ProfileLockedShowListener profileLockedShowListener, boolean value) {
    }

    @Override
    public final boolean isAutoResolve(ClientConnection client) {
        ListenerRegistration registration = (ListenerRegistration) client.registrations.get(this.key);
        if (registration != null) {
            throw null;
        }
        return false;
    }

    @Override
    public final Feature[] getFeatures(ClientConnection client) {
        ListenerRegistration registration = (ListenerRegistration) client.registrations.get(this.key);
        if (registration != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final void doExecute(ClientConnection client) {
        // remove both looks up and drops the entry, so a later unregister for the same key finds
        // nothing and completes with false.
        ListenerRegistration registration = (ListenerRegistration) client.registrations.remove(this.key);
        if (registration != null) {
            throw null;
        }
        this.taskSource.setResult(Boolean.FALSE);
    }
}
