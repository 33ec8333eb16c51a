/*
 * Forwards a ready-state change to the manager's handler as message 1, with the flag boxed as the
 * message object. The manager therefore handles it on that handler's thread.
 */
package app.tasks;

import android.os.Handler;

public final class StateNotifier implements BackgroundMonitor.Listener {
    public final ApiManager owner;

    public StateNotifier(ApiManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean isReady) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(isReady)));
    }
}
