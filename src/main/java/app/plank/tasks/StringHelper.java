/*
 * Appends the string form of each argument, in order, into a new StringBuilder; concat returns the
 * result as a String. A null part appends the text "null".
 */
package app.plank.tasks;

/**
 * Joins values into text.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(Object... parts) {
        return builder(parts).toString();
    }

    public static StringBuilder builder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
