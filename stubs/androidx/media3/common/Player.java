/*
 * onPlayerError is abstract here, while every method of media3's Player.Listener has an empty
 * default body.
 */
package androidx.media3.common;

/**
 * Stand-in for media3's Player interface, holding only its Listener with the playback-error
 * callback the app overrides.
 */
public interface Player {
    interface Listener {
        /** Delivered on the main thread. */
        void onPlayerError(PlaybackException error);
    }
}
