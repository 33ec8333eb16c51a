package app.executor;

import java.util.concurrent.Executor;

/** Executor that runs each task immediately on the calling thread. */
public final class DirectExecutor implements Executor {

  @Override
  public final void execute(Runnable runnable) {
    // Runs synchronously; exceptions from the task propagate to the caller of execute.
    runnable.run();
  }

  public static final DirectExecutor INSTANCE = new DirectExecutor();

}
