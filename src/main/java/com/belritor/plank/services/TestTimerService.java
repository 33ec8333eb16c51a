/*
 * Keeps a foreground notification that shows the elapsed plank test time, while a java.util.Timer
 * fires once a second. onCreate must build notificationBuilder before buildNotification runs,
 * because buildNotification only sets the title and text and builds. Before API 26 a plain builder
 * with high priority is used; on newer releases the notification channel is made to exist first.
 * onBind returns null, so the service can only be started, and the static flags let the UI check
 * its state without binding.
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
import app.plank.support.ChannelConfigHelpers;
import app.plank.support.NotificationBuilders;
import app.plank.support.NotificationHelpers;
import app.plank.support.TestTimerHelpers;
import app.plank.support.TimerTickTask;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.util.Timer;

/**
 * Counts the plank test upward once a second as a foreground service. The count lives in prefs
 * (state_test_value), so a restarted service goes on from the stored value. Each tick is a
 * TimerTickTask of mode 0.
 */
public final class TestTimerService extends Service {
    // true from onCreate to onDestroy.
    public static volatile boolean running;
    // Set by the UI before it stops the service; ticks then no longer count or notify.
    public static volatile boolean stopping;
    public Handler handler;
    public Notification.Builder notificationBuilder;
    public Timer timer;

    /**
     * Shows the stored count, so a rebuild on each tick shows the new value. notificationBuilder
     * must already be set in onCreate.
     */
    public Notification buildNotification() {
        // The count is read straight from the "powerups_plank_prefs" file. A missing value counts
        // as 0.
        int value = getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0);
        notificationBuilder.setContentTitle(getString(R.string.lbl_total_plank)).setContentText(Screen.formatTime(value));
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationBuilders.setTestTimerChannel(notificationBuilder);
        }
        Notification notification = notificationBuilder.build();
        // FLAG_ONLY_ALERT_ONCE stops the per-second rebuilds from sounding or vibrating again.
        // FLAG_NO_CLEAR keeps the user from swiping the notification away.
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
        // The handler is bound to the main looper, so code running on the Timer's background
        // thread can post work to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        Intent launch = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity. FLAG_IMMUTABLE provides the mutability flag
        // that Android 12 and later require on a PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < 26) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true)
                    .setContentIntent(contentIntent).setSmallIcon(R.mipmap.transparent).setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder = builder;
        } else {
            // The channel is created only once. Later starts find it and reuse it.
            if (NotificationHelpers.testTimerChannel(notificationManager) == null) {
                notificationManager.createNotificationChannel(ChannelConfigHelpers.testTimerChannel());
            }
            Notification.Builder builder = TestTimerHelpers.newTestTimerBuilder(this);
            builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true)
                    .setContentIntent(contentIntent).setSmallIcon(R.mipmap.transparent);
            NotificationBuilders.setTestTimerChannel(builder);
            notificationBuilder = builder;
        }
        // The service goes foreground before the timer is created, so the notification already
        // exists when the first tick runs.
        startForeground(32001, buildNotification());
        timer = new Timer();
        // The first tick comes after one second, then one every second. scheduleAtFixedRate lets
        // late runs catch up instead of drifting.
        timer.scheduleAtFixedRate(new TimerTickTask(this, 0), 1000L, 1000L);
    }

    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        stopForeground(true);
        running = false;
    }
}
