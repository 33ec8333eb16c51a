package app.plank.support;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.o82;
import com.belritor.plank.services.TestTimerService;

public final class TestTimerHelpers {

    /**
     * The ID must match the "Plank Test Timer" channel, which requires API 26 or higher.
     */
    public static Notification.Builder newTestTimerBuilder(TestTimerService service) {
        return new Notification.Builder(service, "Plank Test Timer");
    }

    public static void registerReceiver(Context context, o82 receiver,
            IntentFilter filter) {
        // Not exported, so only this app and the system can deliver to the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
