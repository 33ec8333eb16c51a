/*
 * Checks weekday reminders on MainActivity's fourth tab under Robolectric: picking a time, and
 * checking a day to arm an exact weekly alarm aimed at BootReminderReceiver. It also covers the
 * notification when the alarm fires, the re-arm on boot, and the refusal while a permission is
 * missing. setUp allows exact alarms and notifications and opens built-in program 1 on the
 * reminders tab, so each test withholds only what it checks. assertOneMondayAlarm reads the one
 * scheduled alarm and checks its type, window, day, time and target.
 */
package com.belritor.plank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;
import app.reminder.DayRowLayout;
import app.reminder.Weekday;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.reminders.BootReminderReceiver;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import prefs.PlankPrefs;

/** The reminders tab, its exact alarms, the reminder notification and the boot re-arm. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    private Program program;
    private MainActivity activity;
    private DayRowLayout tab;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Program id 1 is the built-in profile in the first row.
        program = ProgramStore.findProgram(app, ExerciseKind.PLANK, 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Continue on the profile list lands in applyProgram; then the user swipes to the fourth tab.
        activity.applyProgram(program);
        activity.homeLayout.summaryPage.pager.setCurrentItem(3);
        tab = activity.homeLayout.summaryPage.pager.fourthTab;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Taps the day's time label and sets the time in the picker the app opens. */
    private void pickTime(DayRowLayout.DayView day, int hour, int minute) {
        // The label opens a time picker; its positive button confirms the time, and idling runs
        // what that posted.
        day.label.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one alarm set: exact, in the coming week, on Monday at hour:minute, aimed at the receiver. */
    private ScheduledAlarm assertOneMondayAlarm(int hour, int minute) {
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        long now = System.currentTimeMillis();
        // The upper bound of seven days from now accepts only the coming Monday, not the one a
        // week later.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 7 * 86400000L);
        Calendar at = Calendar.getInstance();
        // Calendar uses the default time zone, so the hour and minute are checked in local time.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BootReminderReceiver.class.getName(), intent.getComponent().getClassName());
        // The intent carries the program id under PROFILE, which ties the alarm to the program.
        assertEquals(program.id, intent.getIntExtra("PROFILE", 0));
        return alarm;
    }

    @Test
    public void enablingMondayArmsAnExactAlarmAndDisablingCancelsIt() {
        // A time alone arms nothing while the day is unchecked.
        pickTime(tab.mondayView, 7, 30);
        assertEquals("07:30", tab.mondayView.label.getText().toString());
        assertEquals(0, alarms().getScheduledAlarms().size());

        tab.mondayView.checkBox.performClick();
        assertTrue(PlankPrefs.isReminderEnabled(activity, Weekday.MONDAY, program));
        assertOneMondayAlarm(7, 30);

        // Unchecking clears the stored flag and cancels the alarm.
        tab.mondayView.checkBox.performClick();
        assertFalse(PlankPrefs.isReminderEnabled(activity, Weekday.MONDAY, program));
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void newTimeMovesTheAlarmOfAnEnabledDay() {
        tab.mondayView.checkBox.performClick();
        // A day checked without a picked time fires at 00:00.
        assertOneMondayAlarm(0, 0);

        // For an enabled day, the new time replaces the alarm instead of adding a second one.
        pickTime(tab.mondayView, 7, 30);
        assertEquals("07:30", PlankPrefs.getReminderTime(activity, Weekday.MONDAY, program));
        assertOneMondayAlarm(7, 30);
    }

    @Test
    public void firedAlarmNotifiesOpensTheProgramAndArmsNextWeek() {
        pickTime(tab.mondayView, 7, 30);
        tab.mondayView.checkBox.performClick();
        ScheduledAlarm alarm = assertOneMondayAlarm(7, 30);

        // The system sends the alarm's broadcast to the manifest's receiver; the alarm is gone.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(program.name, shadowOf(posted.get(0)).getContentTitle().toString());
        // The receiver arms it again (app code reads the real clock, so it cannot be moved here).
        assertOneMondayAlarm(7, 30);

        // A tap on the notification starts MainActivity, which selects the reminder's program.
        PlankPrefs.putInt(0, app, "state_selected_profile");
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A new activity is built with the tap's intent, as the system would start it.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(program.id, PlankPrefs.getSelectedProfile(opened, ExerciseKind.PLANK).id);
        assertEquals(program.id, opened.homeLayout.summaryPage.pager.fourthTab.program.id);
    }

    @Test
    public void bootArmsTheEnabledReminders() {
        pickTime(tab.mondayView, 7, 30);
        tab.mondayView.checkBox.performClick();
        ScheduledAlarm alarm = assertOneMondayAlarm(7, 30);
        // A reboot loses every alarm; the stored settings stay.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast reaches the receiver, which re-arms the enabled Monday from the
        // stored time.
        assertOneMondayAlarm(7, 30);

        // Once exact alarms are no longer allowed, the re-arm falls back to an inexact alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // One alarm after the second boot shows that the re-arm replaces the first boot's alarm
        // rather than adding another.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarms().peekNextScheduledAlarm().getWindowLengthMs());
    }

    @Test
    public void dayStaysOffUntilNotificationsAndExactAlarmsAreAllowed() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tab.mondayView.checkBox.performClick();
        // The app asks the user for the notification permission and leaves the day off.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(PlankPrefs.isReminderEnabled(activity, Weekday.MONDAY, program));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Notifications are now allowed but exact alarms are not, so the day stays off, no alarm
        // is set and a prompt opens.
        tab.mondayView.checkBox.performClick();
        assertFalse(PlankPrefs.isReminderEnabled(activity, Weekday.MONDAY, program));
        assertNull(alarms().peekNextScheduledAlarm());
        // The prompt's Settings button opens the screen that allows exact alarms.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).getNextStartedActivity().getAction());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With both allowed, the same check arms the default 00:00 alarm.
        tab.mondayView.checkBox.performClick();
        assertOneMondayAlarm(0, 0);
    }
}
