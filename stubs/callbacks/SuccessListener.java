/*
 * Stand-in for the Play Core task success listener (no registry here serves Play Core). No review
 * request succeeds here, so it is never told anything.
 */
package callbacks;

/**
 * Empty here; Play Core's success listener declares onSuccess(result).
 */
public interface SuccessListener<T> {
}
