/*
 * Wraps single framework calls that exist only on newer API levels: a receiver registration, an
 * audio focus request builder, a job storage constraint, setting the jump counter channel id, and
 * creating or looking up channels. The created channels use high importance except the offline
 * one, whose importance the caller passes in; JumpCounterService calls setJumpCounterChannel only
 * on API 26 and later.
 */
package app.plank.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;

public final class ChannelHelpers {

    public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered, so the call only returns the current sticky
        // broadcast that matches the filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static void setJumpCounterChannel(Notification.Builder builder) {
        builder.setChannelId("Plank Jump Counter");
    }

    public static void setStorageNotLow(JobInfo.Builder builder, boolean notLow) {
        builder.setRequiresStorageNotLow(notLow);
    }

    public static NotificationChannel availabilityChannel(String name) {
        return new NotificationChannel(
                "com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel remindersChannel() {
        return new NotificationChannel(
                "Plank Reminders", "Plank Reminders", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel offlineChannel(int importance) {
        return new NotificationChannel(
                "offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel workoutTimerChannel(NotificationManager manager) {
        return manager.getNotificationChannel("Plank Workout Timer");
    }
}
