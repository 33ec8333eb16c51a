package s0;

import android.net.Uri;

/**
 * Stand-in for media3's MediaItem (obfuscated s0.p_2): only the item made from a Uri, which the
 * player stand-in plays through android.media.MediaPlayer.
 */
public final class p_2 {
    public final Uri uri;

    private p_2(Uri uri) {
        this.uri = uri;
    }

    public static p_2 fromUri(Uri uri) {
        return new p_2(uri);
    }
}
