/*
 * Keeps the Uri as a public field; media3 holds it inside its local configuration, built with a
 * Builder.
 */
package androidx.media3.common;

import android.net.Uri;

/**
 * Stand-in for media3's MediaItem: only the item made from a Uri, which the player stand-in plays
 * through android.media.MediaPlayer.
 */
public final class MediaItem {
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
