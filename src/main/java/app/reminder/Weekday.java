/*
 * Schedules and cancels weekly reminder alarms for each program and day. scheduleReminder reads
 * each day's enabled flag and time from PlankPrefs and calls scheduleAlarm. scheduleAlarm finds
 * the next matching moment and arms one alarm whose PendingIntent carries the kind and program
 * ids. cancelReminder rebuilds the same PendingIntents from the same request codes in order to
 * cancel them, so the codes and the intent action must not change between scheduling and
 * cancelling. resetReminders cancels and then turns every day off.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.model.ExerciseKind;
import app.model.Program;

import com.belritor.plank.reminders.BootReminderReceiver;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import prefs.PlankPrefs;

/**
 * The days a reminder can be set for. Each enabled (day, program) has one exact one-shot alarm
 * aimed at BootReminderReceiver, which re-arms it for the next week when it fires.
 */
public enum Weekday {
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY),
    SUNDAY(Calendar.SUNDAY);

    /**
     * Calendar's own day constants, where Sunday is 1 and Monday is 2, so the value differs from
     * ordinal.
     */
    private final int calendarDay;

    Weekday(int calendarDay) {
        this.calendarDay = calendarDay;
    }

    /**
     * The part of the reminder keys that names the day, e.g. "monday" in
     * "reminder_enabled_monday".
     */
    public String getKey() {
        // Locale.US keeps the key the same under languages with different case rules, such as
        // Turkish.
        return name().toLowerCase(Locale.US);
    }

    /**
     * The day's name in the device language.
     */
    public String displayName() {
        // getWeekdays is indexed by the Calendar day constants, so calendarDay can be used
        // directly as the index.
        return DateFormatSymbols.getInstance().getWeekdays()[calendarDay];
    }

    /**
     * Calendar.MONDAY ... Calendar.SUNDAY.
     */
    public int calendarDay() {
        return calendarDay;
    }

    /**
     * One code per (day, program), so each day's alarm has its own PendingIntent.
     */
    public static int requestCode(Weekday day, ExerciseKind kind, Program program) {
        // Program 2 on Wednesday (ordinal 2) gives 22; custom ids from 1000 give codes of 10000
        // and up.
        return program.id * 10 + day.ordinal();
    }

    /**
     * The same arguments give the same PendingIntent, so it also serves to cancel the alarm.
     */
    public static PendingIntent pendingIntent(Context context, ExerciseKind kind, Program program, int requestCode) {
        Intent intent = new Intent(context, BootReminderReceiver.class);
        intent.setAction("com.belritor.plank.reminders.REMINDER");
        // The receiver reads these extras. Extras play no part in PendingIntent matching, so
        // cancelling depends on the request code, the target class and the action.
        intent.putExtra("APP", kind.getId());
        intent.putExtra("PROFILE", program.id);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Arms a one-shot alarm at the next moment after now that falls on calendarDay at time
     * ("HH:mm"): this week if still ahead, otherwise 7 days on. Where exact alarms are not allowed,
     * the alarm is inexact.
     */
    public static void scheduleAlarm(Context context, ExerciseKind kind, Program program, int requestCode, String time, int calendarDay) {
        // Expects "HH:mm"; a value without a colon or with non-digit parts throws.
        String[] parts = time.split(":");
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // The search starts today at the chosen time, so today counts if it is the right day and
        // the time is still ahead.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps one day at a time, up to seven times: at Monday 10:00 with a Monday 09:00
        // reminder, today has passed, so the loop runs seven days to the next Monday.
        while (calendar.get(Calendar.DAY_OF_WEEK) != calendarDay || calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        PendingIntent pi = pendingIntent(context, kind, program, requestCode);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12 exact alarms can be denied; in that case an inexact alarm, which may
        // fire late, is set instead of calling the exact setter, which would throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }

    /**
     * Cancels the alarms of all 7 days of the program. The stored settings stay.
     */
    public static void cancelReminder(Context context, ExerciseKind kind, Program program) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Weekday day : values()) {
            // Cancels all seven days whether or not each was armed; cancelling a day that was
            // never armed has no effect.
            am.cancel(pendingIntent(context, kind, program, requestCode(day, kind, program)));
        }
    }

    /**
     * Arms the alarm of every enabled day of the program at its stored time.
     */
    public static void scheduleReminder(Context context, ExerciseKind kind, Program program) {
        for (Weekday day : values()) {
            // Disabled days are skipped, not cancelled, so an alarm already armed for such a day
            // stays until cancelReminder.
            if (PlankPrefs.isReminderEnabled(context, day, program)) {
                scheduleAlarm(context, kind, program, requestCode(day, kind, program),
                        PlankPrefs.getReminderTime(context, day, program), day.calendarDay());
            }
        }
    }

    /**
     * Cancels the program's alarms and disables its 7 days; the stored times stay.
     */
    public static void resetReminders(Context context, ExerciseKind kind, Program program) {
        // Turning the days off alone would not stop alarms that are already armed, so they are
        // cancelled first.
        cancelReminder(context, kind, program);
        for (Weekday day : values()) {
            PlankPrefs.setReminderEnabled(context, day, program, false);
        }
    }
}
