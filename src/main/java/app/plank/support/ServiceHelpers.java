/*
 * Wraps startForegroundService and the creation and lookup of two notification channels, all calls
 * that need API 26.
 */
package app.plank.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.belritor.plank.main.MainActivity;

public final class ServiceHelpers {

    public static void startForegroundFrom(MainActivity activity, Intent intent) {
        // A service started this way must call startForeground soon after it starts, as the
        // platform requires.
        activity.startForegroundService(intent);
    }

    public static NotificationChannel availabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel workoutTimerChannel() {
        return new NotificationChannel(
                "Plank Workout Timer", "Plank Workout Timer", NotificationManager.IMPORTANCE_HIGH);
    }
}
