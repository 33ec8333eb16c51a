package s0;

/**
 * Stand-in for media3's PlaybackException (obfuscated s0.v_2), holding only the error code u the
 * app reads: the android.media.MediaPlayer "what" code, or 1 when opening the source threw.
 */
public final class v_2 {
    public final int u;

    public v_2(int u) {
        this.u = u;
    }
}
