/*
 * Runnable that selects its action by type. Type 0 delivers arg to a state queue reached through
 * the PlayerFragment's listener: it increments the pending-update count, enqueues an IntEvent
 * task, then calls apply(arg). Any other type passes arg to the audio focus listener inside the
 * FocusRequest.ListenerWrapper target.
 */
package app.shared;

import android.os.Looper;

import app.plank.tasks.QueueTask;
import app.util.CompatUtils;
import audio.FocusRequest;
import media.MediaUtil;
import media.StateQueue;
import playback.IntEvent;

public final class LevelUpDialog implements Runnable {
    public final int type;
    public final Object target;
    public final int arg;

    public LevelUpDialog(int arg, int type, Object target) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                PlayerFragment playerFragment = (PlayerFragment)target;
                int i = arg;

                androidx.media3.exoplayer.d_2.a_2 baseVideoRenderer = playerFragment.listener;
                String str = MediaUtil.DEVICE_INFO;
                StateQueue tab11 = baseVideoRenderer.this$0.E;
                IntEvent tabImage = new IntEvent(i);
                // The work must run on the looper of the queue's owner; checkState enforces this
                // before the queue is touched.
                CompatUtils.checkState(Looper.myLooper() == tab11.owner.getLooper());
                tab11.pendingUpdates++;
                tab11.enqueue(new QueueTask(tab11, 4, tabImage));
                Integer tab13 = (Integer) tab11.value;
                tab11.apply(i);
                return;
            }
            default:
                ((FocusRequest.ListenerWrapper)target).listener.onAudioFocusChange(arg);
        }
    }
}
