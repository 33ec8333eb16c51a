/*
 * Stand-in for the Play Core main-thread executor (no registry here serves Play Core): posts each
 * command to the main looper.
 */
package playcore.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ResultExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
