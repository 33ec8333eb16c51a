/*
 * Executor that runs each task by posting it to the given Handler, so tasks run later on that
 * handler's thread.
 */
package app.tasks;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable r) {
        // Both branches post the runnable the same way, so kind does not change the behavior of
        // execute.
        switch (kind) {
            case 0:
                this.handler.post(r);
                return;
            default:
                this.handler.post(r);
                return;
        }
    }
}
