/*
 * Handles reminder alarms and re-arms the plank reminder schedule. On a reminder broadcast it
 * looks up the program named by the PROFILE extra and, if that program exists, posts a
 * notification that opens MainActivity with its id. Then, whatever the action, it asks Weekday to
 * schedule the next reminder for every stored plank program.
 */
package com.belritor.plank.reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;

import app.plank.support.ChannelHelpers;
import app.plank.support.ChannelConfigHelpers;
import app.plank.support.NotificationBuilders;
import app.plank.support.NotificationHelpers;
import app.reminder.Weekday;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

public class BootReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.belritor.plank.reminders.REMINDER".equals(intent.getAction())) {
            // If the extra is absent, program id 1 is looked up.
            int profileId = intent.getIntExtra("PROFILE",
                    1);

            Program profile = ProgramStore.findProgram(context, ExerciseKind.PLANK, profileId);

            // A deleted program's alarm is not shown, and is not armed again below.
            if (profile != null) {
                showReminderNotification(context, profile);
            }
        }

        // This runs for every broadcast the receiver gets, not only reminders, so any delivered
        // action re-arms all programs; a failure while loading or scheduling is swallowed and
        // leaves the rest of the loop unrun.
        try {
            for (Program p : ProgramStore.loadAll(context, ExerciseKind.PLANK)) {
                Weekday.scheduleReminder(context, ExerciseKind.PLANK, p);
            }
        } catch (Exception e) {
        }
    }

    private void showReminderNotification(Context context, Program profile) {
        // A fixed id means each new reminder replaces the one still shown instead of stacking
        // beside it.
        int notificationId = 1;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("REMINDER", 1);
        intent.putExtra("APP", ExerciseKind.PLANK.getId());
        intent.putExtra("PROFILE", profile.id);

        // Request code 0 is shared by every reminder, and FLAG_UPDATE_CURRENT rewrites the extras
        // of the existing PendingIntent, so a tap opens the program of the most recent reminder.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = profile.name;
        String content = context.getResources().getString(R.string.reminder_notification);

        Notification notification;
        // Notification channels exist only from API 26, so older versions build without one.
        if (Build.VERSION.SDK_INT < 26) {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            // Before API 26 importance comes from the builder's priority; on newer versions it
            // comes from the channel, so only this branch sets it.
            notificationBuilder.setContentTitle(title).setContentText(content)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.small_notification_icon);
            notification = notificationBuilder.build();
        } else {
            // The channel is created only once; its id and visible name are "Plank Reminders".
            if (NotificationHelpers.remindersChannel(notificationManager) == null) {
                notificationManager.createNotificationChannel(ChannelHelpers.remindersChannel());
            }

            Notification.Builder notificationBuilder = ChannelConfigHelpers.newRemindersBuilder(context);
            notificationBuilder.setContentTitle(title).setContentText(content)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.small_notification_icon);
            NotificationBuilders.setRemindersChannel(notificationBuilder);
            notification = notificationBuilder.build();
        }

        // If posting fails the exception is dropped and no reminder appears.
        try {
            notificationManager.notify(notificationId,
                    notification);
        } catch (Exception e) {
        }
    }
}
