package androidx.media3.exoplayer;

import android.content.Context;

/**
 * Stand-in for media3's ExoPlayer interface, holding only its Builder (obfuscated b_2), which makes
 * the player stand-in d_2 over android.media.MediaPlayer.
 */
public interface ExoPlayer {
    final class b_2 {
        private final Context context;

        public b_2(Context context) {
            this.context = context;
        }

        public d_2 build() {
            return new d_2(this.context);
        }
    }
}
