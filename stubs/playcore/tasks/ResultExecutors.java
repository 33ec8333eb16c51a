/*
 * Stand-in for the Play Core executors holder (no registry here serves Play Core).
 */
package playcore.tasks;

public final class ResultExecutors {
    public static final ResultExecutor MAIN = new ResultExecutor();

    private ResultExecutors() {}
}
