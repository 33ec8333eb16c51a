/*
 * Stand-in for the Play Core task failure listener (no registry here serves Play Core).
 */
package callbacks;

public interface FailureListener {
    void onFailure(Exception exception);
}
