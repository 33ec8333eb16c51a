/*
 * Wraps single framework calls that exist from API 26 on: a Configuration color mode, a
 * notification builder and a channel id, badge hiding, and creating or looking up notification
 * channels; noOp does nothing.
 */
package app.plank.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;

public final class ChannelConfigHelpers {

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void noOp() {}

    public static Notification.Builder newRemindersBuilder(Context context) {
        return new Notification.Builder(context, "Plank Reminders");
    }

    public static void setWorkoutTimerChannel(Notification.Builder builder) {
        builder.setChannelId("Plank Workout Timer");
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel testTimerChannel() {
        return new NotificationChannel(
                "Plank Test Timer", "Plank Test Timer", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel jumpCounterChannel(NotificationManager manager) {
        // Returns null while the channel has not been created, and JumpCounterService creates it
        // in that case.
        return manager.getNotificationChannel("Plank Jump Counter");
    }
}
