/*
 * Stand-in for the Play Core task success listener (no registry here serves Play Core).
 */
package callbacks;

public interface SuccessListener<T> {
    void onSuccess(T result);
}
