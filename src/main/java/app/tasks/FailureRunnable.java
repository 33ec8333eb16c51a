/*
 * Runnable that holds a connection error to handle when it runs. The handler passed to the
 * constructor is not kept.
 */
package app.tasks;

public final class FailureRunnable implements Runnable {
    public final ConnectionError failure;

    public FailureRunnable(ErrorDialogHandler errorDialogHandler, ConnectionError failure) {
        this.failure = failure;
    }

    @Override
    public final void run() {
        throw null;
    }
}
