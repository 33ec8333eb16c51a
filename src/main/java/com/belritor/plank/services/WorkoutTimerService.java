/*
 * Drives the workout from a background Timer and keeps all state in prefs, so the workout screen
 * and a restarted service see the same phase. Each tick counts the phase down, switches phase at
 * zero, stores the new value and refreshes the ongoing notification. When MainActivity shows a
 * live timer, the tick also posts a screen update to the main thread. onCreate builds the
 * notification builder and goes foreground before scheduling ticks, which buildNotification relies
 * on. running and stopping are static, so the UI can query them without binding.
 */
package com.belritor.plank.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;
import app.plank.support.ChannelConfigHelpers;
import app.plank.support.ChannelHelpers;
import app.plank.support.DelayedActionRunner;
import app.plank.support.NotificationHelpers;
import app.plank.support.ServiceHelpers;
import app.plank.support.TimerTickTask;
import app.ui.TimerUpdateTask;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.util.Timer;

import prefs.PlankPrefs;

/**
 * Runs a workout day as a foreground service: get ready, then each planned set with the day's rest
 * between sets, until the last set is done. The state lives in prefs (state_workout_*, service_*),
 * which the workout screen reads. Each tick is a TimerTickTask of mode 1, which calls tick.
 */
public final class WorkoutTimerService extends Service {
    // true from onCreate to onDestroy.
    public static volatile boolean running;
    // Set by the UI before it stops the service; ticks then no longer run or notify.
    public static volatile boolean stopping;
    public Handler handler;
    public Notification.Builder notificationBuilder;
    public Timer timer;

    /**
     * True only while the service exists and the UI has not begun stopping it. onCreate clears
     * stopping again on every start.
     */
    public static boolean isRunning() {
        return running && !stopping;
    }

    /**
     * One second of the workout. state_workout_value counts the current phase down; at 0 the
     * phase changes: get ready or rest leads to the next set, a set to the rest or, after the last
     * set, to service_workout_complete. A value of 0 written by the UI (Done) ends the phase at the
     * next tick.
     */
    public static void tick(WorkoutTimerService service) {
        // While paused, completed or not started, the tick returns before touching any value, so
        // the counter and the notification stay frozen.
        if (PlankPrefs.getInt(0, service, "service_is_paused") == 1
                || PlankPrefs.getInt(0, service, "service_workout_complete") == 1
                || !PlankPrefs.isWorkoutStarted(service)) {
            return;
        }
        boolean rest = PlankPrefs.isServiceRest(service);
        int value = PlankPrefs.getInt(0, service, "state_workout_value");
        // A positive value is counted down. During a set, each second also adds one to the held
        // total, so a 30 s set run to the end records 30. A value already at 0 skips this and goes
        // straight to the phase change.
        if (value > 0) {
            value--;
            if (!rest) {
                PlankPrefs.putInt(PlankPrefs.getInt(0, service, "state_workout_actual_value") + 1, service, "state_workout_actual_value");
            }
        }
        if (value == 0) {
            Program program = PlankPrefs.getSelectedProfile(service, ExerciseKind.PLANK);
            int day = PlankPrefs.getInt(0, service, "state_workout_day");
            // The day's plan is a space-separated list of set lengths. For example, "20 30 40"
            // gives three sets, and rep_num indexes the next one.
            String[] sets = PlankPrefs.getWorkoutDayWork(service, program, day).split(" ");
            int rep = PlankPrefs.getInt(0, service, "state_workout_rep_num");
            // Leaving get ready or a rest clears the rest flag and the held counter, then loads
            // the next set's length. After get ready with rep 0 in "20 30 40", value becomes 20.
            if (rest) {
                PlankPrefs.putInt(0, service, "service_is_rest");
                PlankPrefs.putInt(0, service, "state_workout_actual_value");
                value = Integer.parseInt(sets[rep]);
            } else {
                // The held seconds are joined by single spaces, with no leading space.
                String work = PlankPrefs.getString(service, "state_workout_actual_work", "");
                int actual = PlankPrefs.getInt(0, service, "state_workout_actual_value");
                PlankPrefs.putString(service, "state_workout_actual_work", work.isEmpty() ? String.valueOf(actual) : work + " " + actual);
                // After the third set of "20 30 40", rep becomes 3, which equals sets.length. The
                // workout is then marked complete and value stays 0. Otherwise the rest length is
                // read from workout_day_rest_ plus the day and the profile suffix.
                rep++;
                PlankPrefs.putInt(rep, service, "state_workout_rep_num");
                if (rep >= sets.length) {
                    PlankPrefs.putInt(1, service, "service_workout_complete");
                } else {
                    PlankPrefs.putInt(1, service, "service_is_rest");
                    value = PlankPrefs.getInt(0, service, "workout_day_rest_" + day + PlankPrefs.getProfileSuffix(program));
                }
            }
            // Every phase change, including completion, posts a DelayedActionRunner to the main
            // looper, so its work runs on the UI thread and not on the Timer thread.
            service.handler.post(new DelayedActionRunner(0, service));
        }
        // Written after the phase logic, so the notification built next reads the new phase's
        // length.
        PlankPrefs.putInt(value, service, "state_workout_value");
        // Using id 32002, the same id passed to startForeground, replaces the ongoing notification
        // instead of adding a second one. Nothing is posted once stopping is set.
        if (!stopping) {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(32002, service.buildNotification());
        }
        // Both flags are static fields of MainActivity. The screen update is posted only while
        // they say the activity is resumed with its timer shown.
        if (MainActivity.resumed && MainActivity.timerActive) {
            service.handler.post(new TimerUpdateTask(service, true));
        }
    }

    /**
     * Shows the phase and the seconds left in it, read from prefs. notificationBuilder must already
     * be set in onCreate.
     */
    public Notification buildNotification() {
        int title;
        // rep_num only grows when a set ends. A rest phase with rep_num 0 is therefore the
        // get-ready phase before the first set, and a rest with a higher rep_num is a real rest.
        if (!PlankPrefs.isServiceRest(this)) {
            title = R.string.lbl_total_plank;
        } else if (PlankPrefs.getInt(0, this, "state_workout_rep_num") == 0) {
            title = R.string.lbl_getready;
        } else {
            title = R.string.lbl_rest_time;
        }
        int value = PlankPrefs.getInt(0, this, "state_workout_value");
        notificationBuilder.setContentTitle(getString(title)).setContentText(Screen.formatTime(value));
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelConfigHelpers.setWorkoutTimerChannel(notificationBuilder);
        }
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        running = true;
        stopping = false;
        handler = new Handler(Looper.getMainLooper());
        Intent launch = new Intent(this, MainActivity.class);
        // Tapping opens MainActivity. FLAG_IMMUTABLE provides the mutability flag that Android 12
        // and later require.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < 26) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true)
                    .setContentIntent(contentIntent).setSmallIcon(R.mipmap.transparent).setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder = builder;
        } else {
            // The channel is created only once. Later starts find it and reuse it.
            if (ChannelHelpers.workoutTimerChannel(notificationManager) == null) {
                notificationManager.createNotificationChannel(ServiceHelpers.workoutTimerChannel());
            }
            Notification.Builder builder = NotificationHelpers.newWorkoutBuilder(this);
            builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true)
                    .setContentIntent(contentIntent).setSmallIcon(R.mipmap.transparent);
            ChannelConfigHelpers.setWorkoutTimerChannel(builder);
            notificationBuilder = builder;
        }
        // The service goes foreground before ticks are scheduled, so the first tick's notify call
        // finds a builder already set.
        startForeground(32002, buildNotification());
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTickTask(this, 1), 1000L, 1000L);
    }

    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        stopForeground(true);
        running = false;
    }
}
