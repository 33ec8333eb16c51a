/*
 * Base for a queued call of type 4 that does its work in doExecute and completes the task source.
 * Remote failures fail the task with an ApiException built from a status, and runtime failures
 * fail it directly.
 */
package app.tasks;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.ApiException;
import app.async.TaskSource;

import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall extends ProfileListItem {
    public final TaskSource taskSource;

    public TaskApiCall(TaskSource taskSource) {
        super(4);
        this.taskSource = taskSource;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.taskSource.setException(new ApiException(status));
    }

    @Override
    public final void failWithException(Exception exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void runOn(ClientConnection client) throws DeadObjectException {
        try {
            doExecute(client);
        } catch (DeadObjectException e) {
            failWithStatus(ApiCallHandler.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            failWithStatus(ApiCallHandler.toStatus(e));
        } catch (RuntimeException e) {
            this.taskSource.setException(e);
        }
    }

    public abstract void doExecute(ClientConnection client) throws RemoteException;
}
