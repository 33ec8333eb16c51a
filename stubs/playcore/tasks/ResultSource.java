/*
 * Stand-in for the Play Core task completion source (no registry here serves Play Core).
 */
package playcore.tasks;

public final class ResultSource<T> {
    /**
     * A public field here; Play Core's completion source hands out its task through getTask().
     */
    public final PendingResult<T> result = new PendingResult<>();
}
