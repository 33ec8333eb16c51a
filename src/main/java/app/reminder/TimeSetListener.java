package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import app.plank.tasks.StringHelper;

import prefs.PlankPrefs;

import app.model.ExerciseKind;
import app.model.Program;

/** Applies the time selected by the user in the picker dialog to the stored reminder time. */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

  public final DayRowLayout.DayView owner;

  /**
   * @param dv the row to which this listener belongs
   */
  public TimeSetListener(DayRowLayout.DayView dv) {
    this.owner = dv;
  }

  /**
   * @param tp the {@link TimePicker} view associated with this listener
   * @param hour the hour the user set
   * @param minute the minute the user set
   */
  @Override
  public final void onTimeSet(TimePicker tp, int hour, int minute) {
    // convert hour and minute to string in the form 'hh:mm'
    String time =
        StringHelper.concat(
            (hour < 10) ? StringHelper.concat("0", hour) : StringHelper.concat("", hour),
            ":",
            (minute < 10) ? StringHelper.concat("0", minute) : StringHelper.concat("", minute));

    // update label
    owner.label.setText(time);

    // The time string is zero-padded, e.g. hour 9 and minute 5 give "09:05".
    DayRowLayout rl = owner.getRowLayout();
    Context context = rl.activity;
    Weekday day = owner.day;
    ExerciseKind rs = rl.reminderSettings;
    Program lastSeenUpdate = rl.reminderState;
    // save time
    PlankPrefs.setReminderTime(context, day, lastSeenUpdate, time);

    // if the reminder for this day is enabled, set alarm for this day to the new time
    if (PlankPrefs.isReminderEnabled(context, day, lastSeenUpdate)) {
      // The time is always saved; the alarm is rescheduled only when this day's reminder is
      // enabled.
      int code = Weekday.requestCode(day, rs, lastSeenUpdate);
      PendingIntent pi = Weekday.pendingIntent(context, rs, lastSeenUpdate, code);
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // The request code comes from the same day, exercise and program used when scheduling, so
      // cancel removes the existing alarm before the new time is set.
      am.cancel(pi);
      Weekday.scheduleAlarm(context, rs, lastSeenUpdate, code, time, day.calendarDay());
    }
  }
}
