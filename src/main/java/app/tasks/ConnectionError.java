/*
 * Pairs a connection result, checked to be non-null on construction, with an error code, so both
 * travel together as one value.
 */
package app.tasks;

import app.billing.Preconditions;
import app.common.ConnectionResult;

public final class ConnectionError {
    public final ConnectionResult result;
    public final int errorCode;

    public ConnectionError(ConnectionResult connectionResult, int errorCode) {
        Preconditions.checkNotNull(connectionResult);
        this.result = connectionResult;
        this.errorCode = errorCode;
    }
}
