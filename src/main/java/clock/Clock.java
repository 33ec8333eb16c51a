/*
 * Supplies the current time, in milliseconds, to code that depends on it.
 */
package clock;

public interface Clock {
    long getTimeMillis();
}
