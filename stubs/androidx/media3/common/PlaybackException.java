/*
 * Does not extend Exception, unlike media3's, and its codes are MediaPlayer codes or 1, not
 * media3's error codes.
 */
package androidx.media3.common;

/**
 * Stand-in for media3's PlaybackException, holding only the error code the app reads: the
 * android.media.MediaPlayer "what" code, or 1 when opening the source threw.
 */
public final class PlaybackException {
    public final int errorCode;

    public PlaybackException(int errorCode) {
        this.errorCode = errorCode;
    }
}
