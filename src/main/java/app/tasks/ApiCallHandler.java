/*
 * Base for a queued API call that runs against a client connection and reports failure either as a
 * status or as an exception. toStatus turns a remote exception into a status with code 19.
 */
package app.tasks;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallHandler {
    public final int featureId;

    public ApiCallHandler(int featureId) {
        this.featureId = featureId;
    }

    public static Status toStatus(RemoteException remoteException) {
        StringBuilder sb = new StringBuilder();
        sb.append(remoteException.getClass().getSimpleName());
        sb.append(": ");
        sb.append(remoteException.getLocalizedMessage());
        // The message is the simple class name, a colon and the localized message. For a
        // RemoteException with message "boom" it is "RemoteException: boom". A null message is
        // appended by StringBuilder as the text "null".
        return new Status(19, sb.toString(), null, null);
    }

    public abstract void failWithStatus(Status status);

    public abstract void failWithException(Exception exception);

    public abstract void runOn(ClientConnection client) throws DeadObjectException;

    public abstract void notifyResult(ProfileLockedShowListener profileLockedShowListener, boolean value);
}
