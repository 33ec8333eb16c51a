/*
 * Thin wrappers that build a notification on the jump counter channel, set the test timer or
 * reminders channel id on a builder, or set the battery-not-low job constraint.
 */
package app.plank.support;

import android.app.Notification;
import android.app.job.JobInfo;

public final class NotificationBuilders {

    public static Notification.Builder newJumpBuilder(JumpCounterService service) {
        return new Notification.Builder(service, "Plank Jump Counter");
    }

    public static void setBatteryNotLow(JobInfo.Builder builder, boolean notLow) {
        builder.setRequiresBatteryNotLow(notLow);
    }

    public static void setTestTimerChannel(Notification.Builder builder) {
        builder.setChannelId("Plank Test Timer");
    }

    public static void setRemindersChannel(Notification.Builder builder) {
        builder.setChannelId("Plank Reminders");
    }
}
