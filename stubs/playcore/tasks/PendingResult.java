/*
 * Stand-in for the Play Core task result (no registry here serves Play Core). A listener added after
 * completion runs at once on its executor; listeners added earlier run on completion.
 */
package playcore.tasks;

import java.util.ArrayList;
import java.util.List;

import callbacks.FailureListener;
import callbacks.SuccessListener;

public final class PendingResult<T> {
    private final List<Runnable> onFailure = new ArrayList<>();
    private Exception exception;
    private boolean complete;

    public synchronized void setException(Exception exception) {
        // A second call replaces the exception here, while a Play Core task refuses to complete
        // twice.
        this.exception = exception;
        complete = true;
        for (Runnable run : onFailure) run.run();
        onFailure.clear();
    }

    /** There is no success here, so a success listener never runs. */
    public PendingResult<T> addOnSuccessListener(ResultExecutor executor, SuccessListener<? super T> listener) {
        return this;
    }

    public synchronized PendingResult<T> addOnFailureListener(final ResultExecutor executor, final FailureListener listener) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(exception);
                    }
                });
            }
        };
        if (complete) run.run();
        else onFailure.add(run);
        return this;
    }
}
