/*
 * Runnable that copies enabled into the b0 flag of the player reached through owner.listener. Only
 * when the stored value differs does it call m.e with 23 and a FlagEvent, so a repeated value
 * triggers no call.
 */
package app.shared;

import media.MediaUtil;
import playback.FlagEvent;

public final class PlayWhenReadyUpdater implements Runnable {
    public final PlayerFragment owner;
    public final boolean enabled;

    public PlayWhenReadyUpdater(PlayerFragment owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        String deviceInfo = MediaUtil.DEVICE_INFO;
        if (owner.listener.this$0.b0 != enabled) {
            owner.listener.this$0.b0 = enabled;
            owner.listener.this$0.m.e(23, new FlagEvent(enabled));
        }
    }
}
