/*
 * Stand-in for the Play Core review exception (no registry here serves Play Core).
 */
package playcore.review;

public final class ReviewError extends Exception {
    public ReviewError(int errorCode) {
        // The code lives only in the message here; Play Core's review exception also gives it
        // through getErrorCode().
        super("Review request failed with error code " + errorCode);
    }
}
