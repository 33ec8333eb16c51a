/*
 * Wraps framework calls that exist from API 26 on: a workout timer notification builder, a
 * one-shot vibration, a receiver registration guarded by a permission, creating the jump counter
 * channel, and looking up existing channels by id. The lookups return null while a channel has not
 * been created, and JumpCounterService checks for that before creating its channel.
 */
package app.plank.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;

import com.belritor.plank.services.WorkoutTimerService;

public final class NotificationHelpers {

    public static Notification.Builder newWorkoutBuilder(WorkoutTimerService service) {
        return new Notification.Builder(service, "Plank Workout Timer");
    }

    public static VibrationEffect createVibration() {
        // Vibrates once for 1.5 seconds at the device's default strength.
        return VibrationEffect.createOneShot(1500L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    // Only senders holding the Play Billing broadcast permission can reach this receiver.
    public static void registerReceiverWithPermission(Context context, BroadcastReceiver receiver,
            IntentFilter filter, int flags) {
        // The null scheduler makes onReceive run on the main thread; flags are passed through
        // unchanged.
        context.registerReceiver(
                receiver, filter,
                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
                null, flags);
    }

    public static NotificationChannel jumpCounterChannel() {
        return new NotificationChannel(
                "Plank Jump Counter", "Plank Jump Counter", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel offlineChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel remindersChannel(NotificationManager manager) {
        return manager.getNotificationChannel("Plank Reminders");
    }

    public static NotificationChannel testTimerChannel(NotificationManager manager) {
        return manager.getNotificationChannel("Plank Test Timer");
    }
}
