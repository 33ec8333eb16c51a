package app.plank.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.oh;
import com.belritor.plank.main.MainActivity;

import app.receivers.TimerReceiver;
import app.runnables.ReceiverRunnable;

public final class ServiceHelpers {

    /**
     * On API 26 and higher, the started service must call startForeground soon after it starts.
     */
    public static void startForegroundFrom(MainActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * The receiver is registered as not exported.
     */
    public static void registerReceiver(Context context, oh receiver,
            IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns null until the availability channel has been created.
     */
    public static NotificationChannel availabilityChannel(NotificationManager manager) {
        NotificationChannel channel = manager.getNotificationChannel("com.google.android.gms.availability");
        return channel;
    }

    public static NotificationChannel workoutTimerChannel() {
        NotificationChannel channel = new NotificationChannel(
                "Plank Workout Timer", "Plank Workout Timer", NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

    public static void registerReceiverWithFlags(Context context, ReceiverRunnable receiver,
            IntentFilter filter, int flags) {
        // Flags are passed through unchanged. The caller decides whether the receiver is exported.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void registerReceiverDefault(Context context, TimerReceiver receiver,
            IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
