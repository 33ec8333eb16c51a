package s0;

/**
 * Stand-in for media3's Player interface (obfuscated s0.x_2), holding only its Listener (c_2) with
 * the playback-error callback the app overrides.
 */
public interface x_2 {
    interface c_2 {
        /** onPlayerError: delivered on the main thread. */
        void t(v_2 error);
    }
}
