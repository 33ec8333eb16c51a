/*
 * Stand-in for the Play Core logger (no registry here serves Play Core).
 */
package playcore.common;

import java.util.Locale;

public final class PlayLogger {
    public final String tag;

    public PlayLogger(String tag) {
        this.tag = tag;
    }

    /** The tag, ": ", then the formatted text, for example "ReviewService: onError(-2)". */
    public static String format(String tag, String format, Object[] args) {
        return tag + ": " + String.format(Locale.US, format, args);
    }
}
