/*
 * Lets a Handler serve as an Executor: each submitted Runnable is posted to the handler's message
 * queue and runs later on that handler's Looper thread.
 */
package app.shared;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
