package app.tasks;

import app.common.ConnectionResult;

/**
 * Receives the ConnectionResult of a finished operation.
 */
public abstract interface ResultListener {
    public void onResult(ConnectionResult result);
}
