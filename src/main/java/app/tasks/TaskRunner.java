/*
 * Runnable that performs one of five actions chosen by kind on a single target: reporting a
 * sign-in failure, updating an ads controller, linking the device for debug signals, checking that
 * a callback forwarder's callback is non-null, or running a delayed task's scheduled work. Each
 * branch casts the target, so it must have the type its kind expects. The two extra constructors
 * fix the kind to 4 or 3.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.AdsController;
import app.callbacks.CallbackForwarder;
import app.common.ConnectionResult;
import app.debug.DebugSignalLinker;
import app.debug.LinkRequest;
import app.logging.AdsLog;
import app.measurement.DelayedTask;
import app.services.AdsServices;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 reports a sign-in failure with result code 4 to the coordinator.
            case 0:
                ((SignInCallbacks) target).coordinator.onSignInFailed(new ConnectionResult(4, null, null));
                return;
            case 1:
                ((AdsController) target).update();
                return;
            // Kind 2 rechecks the link state and stores it under the linker's lock. wasLinked is
            // read first, so a change from unlinked to linked can be detected.
            case 2:
                LinkRequest request = (LinkRequest) target;

                DebugSignalLinker linker = AdsServices.instance.debugSignalLinker;
                Context context = request.context;

                String requestId = request.requestId;
                String sessionId = request.sessionId;
                String payload = request.payload;
                boolean wasLinked = linker.isLinked();
                boolean linked = linker.checkLinked(context, requestId, sessionId);
                synchronized (linker.lock) {
                    linker.linked = linked;
                }
                if (linker.isLinked()) {
                    // The payload is sent only on a change to linked and only when it is
                    // non-empty. For example, unlinked then linked with payload "x" sends it. If
                    // already linked, or with an empty payload, sending is skipped, but the log
                    // and toast still happen.
                    if (!(wasLinked || TextUtils.isEmpty(payload))) {
                        linker.sendPayload(context, sessionId, payload, requestId);
                    }
                    AdsLog.info("Device is linked for debug signals.");
                    DebugSignalLinker.showToast(context, "The device is successfully linked for troubleshooting.", false, true);
                    return;
                }
                // If the device is still not linked after the check, a new link request is
                // started.
                linker.requestLink(context, requestId, sessionId);
                return;
            case 3:
                ((CallbackForwarder) target).callback.getClass();
                return;
            // Kind 4, and any value other than 0 to 3, runs the delayed task's scheduled work.
            default:
                ((DelayedTask) target).host.runScheduled();
                return;
        }
    }

    /**
     * The boolean only selects this constructor and is not stored.
     */
    public TaskRunner(DelayedTask target, boolean flag) {
        this.kind = 4;
        this.target = target;
    }

    /**
     * Only the forwarder is kept; the five ints and the extras are not stored.
     */
    public TaskRunner(CallbackForwarder target, int value1, int value2, int value3, int value4, int value5, Bundle extras) {
        this.kind = 3;
        this.target = target;
    }
}
