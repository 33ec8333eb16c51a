/*
 * Runnable that carries two untyped objects and an int kind. On run it casts them by kind and
 * performs one of ten callbacks: finishing a sign-in, forwarding a purchase update, passing
 * extras, storing a new identity, sending a conditional user property, clearing remote data,
 * attaching a connected measurement service, completing a continuation task, notifying a
 * completion listener, or delivering a loaded typeface. Each branch casts without checking, so the
 * objects must match the kind or a ClassCastException is thrown. The meaning of first and second
 * differs per kind.
 */
package app.tasks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import app.async.CompleteListener;
import app.async.Continuation;
import app.async.ExecutionWrapperException;
import app.async.TaskImpl;
import app.async.TaskListenerEntry;
import app.billing.AccountAccessor;
import app.billing.AccountAccessorProxy;
import app.billing.Preconditions;
import app.billing.ResolveAccountResponse;
import app.callbacks.CallbackForwarder;
import app.common.ConnectionResult;
import app.core.RuntimeComponent;
import app.fonts.FontLoader;

import java.util.Set;

import app.measurement.ConditionalEvent;
import app.measurement.EventDispatcher;
import app.measurement.EventFactory;
import app.measurement.EventParcel;
import app.measurement.IMeasurementService;
import app.measurement.IdentityStore;
import app.measurement.ListenerSet;
import app.measurement.MeasurementServiceConnection;
import app.measurement.ServiceConnector;
import app.measurement.ServiceRequest;
import app.measurement.UploadService;
import app.measurement.UserAttributeParcel;
import app.purchases.PurchaseReceiver;
import app.signinbinder.SignInResponse;
import app.typeface.TypefaceCallback;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 8 pick a specific case, and any other value falls
     * through to typeface delivery.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Calls the completion listener in the entry's secondary slot with the task held in second.
     * The call is made while holding the lock on the entry's primary object, so it is serialized
     * with any other code that synchronizes on that object.
     */
    private final void removePendingTask() {
        synchronized (((TaskListenerEntry) first).primary) {
            ((CompleteListener) ((TaskListenerEntry) first).secondary).onComplete((TaskImpl) second);
        }
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        // Becomes 1 in kind 3 only when an id was stored before and it differs from the new one.
        int flag = 0;
        switch (currentKind) {
            // Kind 0: first is the sign-in callbacks and second the sign-in response. The outer
            // result must succeed, and then the nested resolve-account result must succeed too.
            case 0:
                SignInCallbacks signInCallbacks = (SignInCallbacks) first;
                SignInResponse response = (SignInResponse) second;
                ConnectionResult connectionResult = response.connectionResult;
                if (connectionResult.isSuccess()) {
                    ResolveAccountResponse resolveResponse = response.resolveResponse;
                    Preconditions.checkNotNull(resolveResponse);
                    ConnectionResult connectionResult2 = resolveResponse.connectionResult;
                    // A successful sign-in whose account resolution failed is logged with a stack
                    // trace and reported as a failure using the nested result. The sign-in client
                    // is then disconnected before returning.
                    if (!connectionResult2.isSuccess()) {
                        String valueOf = String.valueOf(connectionResult2);
                        StringBuilder sb = new StringBuilder(valueOf.length() + 48);
                        sb.append("Sign-in succeeded with resolve account failure: ");
                        sb.append(valueOf);

                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", sb.toString(), exception);
                        signInCallbacks.coordinator.onSignInFailed(connectionResult2);
                        signInCallbacks.signInClient.disconnect();
                        return;
                    }
                    BarView bar = signInCallbacks.coordinator;
                    IBinder iBinder = resolveResponse.accessorBinder;
                    AccountAccessor accessor;
                    // A null binder leaves the accessor null, which is reported below as a
                    // failure.
                    if (iBinder == null) {
                        accessor = null;
                    } else {
                        int stubId = AccountAccessor.Stub.ID;
                        // queryLocalInterface returns the local implementation when the binder
                        // lives in this process. Otherwise the binder is wrapped in a proxy that
                        // makes remote calls through the same descriptor.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                        }
                    }
                    Set set = signInCallbacks.scopes;

                    bar.getClass();
                    // The accessor and the scopes are both needed. If either is null, the
                    // coordinator is told of a failure with result code 4 instead of storing them.
                    if (accessor == null || set == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        bar.onSignInFailed(new ConnectionResult(4, null, null));
                    } else {
                        bar.accountAccessor = accessor;
                        bar.scopes = set;
                        // The stored accessor and scopes are used at once only if the coordinator
                        // is already connected; otherwise they are just stored.
                        if (bar.connected) {
                            bar.client.startWithAccount(accessor, set);
                        }
                    }
                } else {
                    signInCallbacks.coordinator.onSignInFailed(connectionResult);
                }
                // Every path of kind 0 disconnects the sign-in client once the result has been
                // handled, including the early return above.
                signInCallbacks.signInClient.disconnect();
                return;
            // Kind 1: first is the update result and second the receiver. The result goes to the
            // manager's listener with null as the second argument, or a message is logged when no
            // listener is set.
            case 1:
                PurchaseReceiver receiver = (PurchaseReceiver) second;
                com.android.billingclient.api.a_2 updateResult = (com.android.billingclient.api.a_2) first;
                if (receiver.manager.listener != null) {
                    receiver.manager.listener.a(updateResult, null);
                } else {
                    com.google.android.gms.internal.play_billing.d0_2.h("BillingClient",
                            "No valid listener is set in BroadcastManager");
                }
                return;
            // Kind 2: passes the Bundle held in second to the forwarder's callback as extras.
            case 2:
                ((CallbackForwarder) first).callback.onExtras((Bundle) second);
                return;
            // Kind 3: stores the id in first as the current identity and signals a change only
            // when a different id was stored before. For example, stored "a" and new "b" signals.
            // A stored null or the same id does not.
            case 3:
                RuntimeComponent component = (UploadService) second;
                String newId = (String) first;
                IdentityStore store = ((EventDispatcher) component.runtime).identityStore();
                String storedId = store.storedId;
                if (storedId != null && !storedId.equals(newId)) {
                    flag = 1;
                }
                // The new id is written before the change notice is sent, so code reached from
                // onIdChanged can read it.
                store.storedId = newId;
                if (flag != 0) {
                    ((EventDispatcher) component.runtime).identityStore().onIdChanged();
                }
                return;
            // Kind 4: builds a conditional user property from a Bundle and sends it to the remote
            // measurement service. It checks that it is on the worker thread and initialized
            // before reading anything.
            case 4:
                UploadService uploadService = (UploadService) first;
                Bundle bundle = (Bundle) second;
                uploadService.checkOnWorkerThread();
                uploadService.checkInitialized();
                String string = bundle.getString("name");
                String string2 = bundle.getString("origin");
                // Name, origin and value are checked before any event is built or sent.
                Preconditions.checkNotEmpty(string);
                Preconditions.checkNotEmpty(string2);
                Preconditions.checkNotNull(bundle.get("value"));
                EventDispatcher eventDispatcher = (EventDispatcher) uploadService.runtime;
                // When measurement is disabled, the property is dropped with only a debug log.
                if (!eventDispatcher.isEnabled()) {
                    ListenerSet logger = eventDispatcher.logger;
                    EventDispatcher.checkReady(logger);
                    logger.debug.log("Conditional property not set since app measurement is disabled");
                    return;
                }
                UserAttributeParcel userAttributeParcel = new UserAttributeParcel(bundle.getLong("triggered_timestamp"), bundle.get("value"), string, string2);
                EventParcel triggeredEvent;
                EventParcel timedOutEvent;
                EventParcel expiredEvent;
                // The triggered, timed-out and expired events are each built from their own name
                // and params keys, with the same app id and origin. If any creation throws
                // IllegalArgumentException, the whole property is dropped without a log.
                try {
                    EventFactory eventFactory = eventDispatcher.eventFactory;
                    EventDispatcher.checkCreated(eventFactory);
                    triggeredEvent = eventFactory.createEvent(bundle.getString("app_id"), bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), string2, 0, true);
                    EventDispatcher.checkCreated(eventFactory);
                    timedOutEvent = eventFactory.createEvent(bundle.getString("app_id"), bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), string2, 0, true);
                    EventDispatcher.checkCreated(eventFactory);
                    expiredEvent = eventFactory.createEvent(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), string2, 0, true);
                } catch (IllegalArgumentException e) {
                    return;
                }
                eventDispatcher.remoteService().sendConditionalProperty(new ConditionalEvent(bundle.getString("app_id"), string2, userAttributeParcel, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent, bundle.getLong("time_to_live"), expiredEvent));
                return;
            // Kind 5: asks the connected measurement service to clear data for the request in
            // second. With no service, it only logs an error.
            case 5:
                ServiceRequest request = (ServiceRequest) second;
                ServiceConnector connector = (ServiceConnector) first;
                EventDispatcher eventDispatcher2 = (EventDispatcher) connector.runtime;
                IMeasurementService service = connector.service;
                if (service == null) {
                    ListenerSet logger2 = eventDispatcher2.logger;
                    EventDispatcher.checkReady(logger2);
                    logger2.error.log("Failed to reset data on the service: not connected to service");
                } else {
                    try {
                        service.clearData(request);
                    } catch (RemoteException e) {
                        ListenerSet logger3 = eventDispatcher2.logger;
                        EventDispatcher.checkReady(logger3);
                        logger3.error.logWithValue(e, "Failed to reset data on the service: remote exception");
                    }
                    connector.resetIdleTimer();
                }
                return;
            // Kind 6: runs when a measurement service binder arrives. Under the connection's lock
            // it clears the connecting flag. If the connector is not already connected, it
            // installs the service from second, resets the idle timer and sends the queued
            // requests.
            case 6:
                synchronized ((MeasurementServiceConnection) first) {
                    ((MeasurementServiceConnection) first).connecting = false;
                    if (!((MeasurementServiceConnection) first).connector.isConnected()) {
                        ListenerSet logger4 = ((EventDispatcher) ((MeasurementServiceConnection) first).connector.runtime).logger;
                        EventDispatcher.checkReady(logger4);
                        logger4.verbose.log("Connected to remote service");
                        ServiceConnector connector2 = ((MeasurementServiceConnection) first).connector;
                        IMeasurementService service2 = (IMeasurementService) second;
                        connector2.checkOnWorkerThread();
                        connector2.service = service2;
                        connector2.resetIdleTimer();
                        connector2.sendQueuedRequests();
                    }
                }
                return;
            // Kind 7: applies the continuation in the entry's primary slot to the source task in
            // second. It then completes the result task in the secondary slot with the outcome.
            case 7:
                TaskListenerEntry entry = (TaskListenerEntry) first;
                TaskImpl sourceTask = (TaskImpl) second;
                TaskImpl resultTask = (TaskImpl) entry.secondary;

                // A canceled source cancels the result task without calling the continuation.
                if (sourceTask.isCanceled()) {
                    resultTask.setCanceled();
                } else {
                    Object continuationResult;
                    try {
                        continuationResult = ((Continuation) entry.primary).then(sourceTask);
                    } catch (ExecutionWrapperException e) {
                        if (e.getCause() instanceof Exception) {
                            resultTask.setException((Exception) e.getCause());
                        } else {
                            resultTask.setException(e);
                        }
                        return;
                    } catch (Exception e) {
                        resultTask.setException(e);
                        return;
                    }
                    resultTask.setResult(continuationResult);
                }
                return;
            // Kind 8: hands the completed task to the entry's listener under lock.
            case 8:
                removePendingTask();
                return;
            // Any other kind: first is the Typeface and second the font request. The typeface is
            // delivered only if the request has a callback.
            default:
                FontLoader.Request fontRequest = (FontLoader.Request) second;
                Typeface typeface = (Typeface) first;
                TypefaceCallback callback = fontRequest.callback;
                if (callback != null) {
                    callback.onTypefaceReady(typeface);
                    return;
                }
                return;
        }
    }

    /**
     * Sets the same fields as the other constructor but takes the objects in the order second,
     * first. The boolean is not stored and only tells the two constructors apart.
     */
    public CallbackRunnable(Object second, Object first, int kind, boolean flag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
