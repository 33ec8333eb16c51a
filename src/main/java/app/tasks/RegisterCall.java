/*
 * Queued call that runs a built feature method's remote call against a connected client and
 * completes the task source with the outcome. Remote errors become an ApiException, and runtime
 * errors fail the task directly. notifyResult records the task source in the listener's pending
 * map and attaches a removal listener that runs on the immediate executor. The feature and
 * auto-resolve queries read the built method.
 */
package app.tasks;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.Api;
import app.api.ApiException;
import app.api.ResolvableApiException;
import app.async.TaskExecutors;
import app.async.TaskImpl;
import app.async.TaskListenerEntry;
import app.async.TaskSource;
import app.common.Feature;
import app.errors.ErrorMapper;

import com.google.android.gms.common.api.Status;

public final class RegisterCall extends ProfileListItem {
    public final TaskSource taskSource;
    public final BuiltFeatureMethod method;
    public final ErrorMapper listener;

    /**
     * Type 2 marks a best-effort write. Such calls may not use a method that auto-resolves missing
     * features, and construction throws IllegalArgumentException if they do.
     */
    public RegisterCall(int type, BuiltFeatureMethod builtMethod, TaskSource taskSource, ErrorMapper callback) {
        super(type);
        this.taskSource = taskSource;
        this.method = builtMethod;
        this.listener = callback;
        if (type == 2 && builtMethod.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void failWithStatus(Status status) {
        this.listener.getClass();
        // A status with a non-null w gets a ResolvableApiException, otherwise a plain
        // ApiException. Either one fails the task source.
        ApiException apiException = status.w != null ? new ResolvableApiException(status) : new ApiException(status);
        this.taskSource.setException(apiException);
    }

    @Override
    public final void failWithException(Exception exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void runOn(ClientConnection client) throws DeadObjectException {
        TaskSource taskSource = this.taskSource;
        try {
            BuiltFeatureMethod method = this.method;
            Api.Client apiClient = client.client;

            method.builder.call.accept(apiClient, taskSource);
        } catch (DeadObjectException deadObjectException) {
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            failWithStatus(ApiCallHandler.toStatus(remoteException));
        } catch (RuntimeException runtimeException) {
            taskSource.setException(runtimeException);
        }
    }

    @Override
    public final void notifyResult(ProfileLockedShowListener profileLockedShowListener, boolean value) {
        // The pending entry is recorded before the removal listener is attached and the listeners
        // are flushed. This way the entry already exists whenever that listener runs, even if the
        // task has already completed.
        profileLockedShowListener.pendingTasks.put(this.taskSource, Boolean.valueOf(value));
        TaskSource source = this.taskSource;
        TaskImpl task = source.task;
        final TaskRemovalListener removalListener = new TaskRemovalListener(profileLockedShowListener, 0, source);
        task.getClass();
        task.listenerQueue.add(new TaskListenerEntry(TaskExecutors.IMMEDIATE, removalListener));
        task.flushListeners();
    }

    @Override
    public final boolean isAutoResolve(ClientConnection client) {
        return this.method.autoResolve;
    }

    @Override
    public final Feature[] getFeatures(ClientConnection client) {
        return this.method.features;
    }
}
