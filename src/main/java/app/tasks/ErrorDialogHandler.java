/*
 * Lifecycle-bound handler that also listens for dialog cancellation. Subclasses decide how to
 * react to a failed connection result and its error code.
 */
package app.tasks;

import android.content.DialogInterface;

import app.common.ConnectionResult;
import app.lifecycle.LifecycleHandler;

public abstract class ErrorDialogHandler extends LifecycleHandler implements DialogInterface.OnCancelListener {
    public abstract void handleConnectionResult(ConnectionResult connectionResult, int errorCode);
}
