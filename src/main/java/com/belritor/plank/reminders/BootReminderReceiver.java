package com.belritor.plank.reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.g;

import lib.plank.core.profiles.Profile;
import lib.plank.core.profiles.ProfileManager;
import lib.plank.core.profiles.ProfileType;

import com.belritor.plank.R;
import com.belritor.plank.ui.MainActivity;

/**
 * Handles the reminder broadcast by notifying for the named profile, then schedules the next
 * reminder.
 */
public class BootReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.belritor.plank.reminders.REMINDER".equals(intent.getAction())) {
            // A missing PROFILE extra falls back to the main profile's id.
            int profileId = intent.getIntExtra("PROFILE",
                    ProfileType.MAIN_PROFILE.getId());

            Profile profile = null;
            // The loop never breaks, so if two profiles share an id the last one wins.
            for (Profile p : ProfileManager.getProfiles(context)) {
                if (p.getId() == profileId) {
                    profile = p;
                }
            }

            if (profile != null) {
                showReminderNotification(context, profile);
            } else {
                // The profile no longer exists, so its reminders are cancelled instead of shown.
                ReminderManager.cancelForProfile(context, profileId);
            }
        }

        // This runs for every action delivered here, not only the reminder one. A scheduling
        // failure is swallowed so it cannot escape onReceive.
        try {
            ReminderManager.scheduleNextReminder(context);
        } catch (Exception e) {
        }
    }

    private void showReminderNotification(Context context, Profile profile) {
        // With a fixed id, a new reminder replaces any earlier one still showing.
        int notificationId = 1;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("REMINDER", 1);
        intent.putExtra("PROFILE", profile.getId());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest profile.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = profile.getName();
        String content = context.getResources().getString(R.string.reminder_notification);

        Notification notification;
        // Notification channels exist only from API 26, so older versions use the compat builder.
        if (Build.VERSION.SDK_INT < 26) {
            g.c_2 notificationBuilder = new g.c_2(context);
            notificationBuilder.b(title);
            notificationBuilder.a((CharSequence)content);
            notificationBuilder.a(System.currentTimeMillis());
            notificationBuilder.a(true);
            notificationBuilder.c(false);
            notificationBuilder.a(1);
            notificationBuilder.a(contentIntent);
            notificationBuilder.b(R.mipmap.small_notification_icon);
            notification = notificationBuilder.a();
        } else {
            NotificationManager nm = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once, and its visible name is the reminder text at that
            // first creation.
            if (nm.getNotificationChannel("Plank reminder") == null) {
                NotificationChannel channel = new NotificationChannel(
                        "Plank reminder", content, NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
            }

            Notification.Builder notificationBuilder = new Notification.Builder(context,
                    "Plank reminder");
            notificationBuilder.setContentTitle(title).setContentText(content)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.small_notification_icon)
                    .setChannelId("Plank reminder");
            notification = notificationBuilder.build();
        }

        try {
            // A failure to post the notification is ignored.
            notificationManager.notify(notificationId,
                    notification);
        } catch (Exception e) {
        }
    }
}
