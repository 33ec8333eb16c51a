package s0;

/**
 * Stand-in for media3's PlaybackException (obfuscated s0.v_2). The error code u is the
 * android.media.MediaPlayer "what" code, or 1 when opening the source threw.
 */
public final class v_2 extends Exception {
    public final int u;

    public v_2(int u, Throwable cause) {
        super("Playback error " + u, cause);
        this.u = u;
    }
}
