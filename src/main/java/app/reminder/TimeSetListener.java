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
   * @param row the row to which this listener belongs
   */
  public TimeSetListener(DayRowLayout.DayView row) {
    this.owner = row;
  }

  /**
   * @param view the {@link TimePicker} view associated with this listener
   * @param hour the hour the user set
   * @param minute the minute the user set
   */
  @Override
  public final void onTimeSet(TimePicker view, int hour, int minute) {
    // convert hour and minute to string in the form 'hh:mm'
    String time =
        StringHelper.concat(
            (hour < 10) ? StringHelper.concat("0", hour) : StringHelper.concat("", hour),
            ":",
            (minute < 10) ? StringHelper.concat("0", minute) : StringHelper.concat("", minute));

    // update label
    owner.label.setText(time);

    // The time string is zero-padded, e.g. hour 9 and minute 5 give "09:05".
    DayRowLayout rowLayout = owner.getRowLayout();
    Context context = rowLayout.activity;
    Weekday day = owner.day;
    ExerciseKind kind = rowLayout.kind;
    Program program = rowLayout.program;
    // save time
    PlankPrefs.setReminderTime(context, day, program, time);

    // if the reminder for this day is enabled, set alarm for this day to the new time
    if (PlankPrefs.isReminderEnabled(context, day, program)) {
      // The time is always saved; the alarm is rescheduled only when this day's reminder is
      // enabled.
      int requestCode = Weekday.requestCode(day, kind, program);
      PendingIntent pi = Weekday.pendingIntent(context, kind, program, requestCode);
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // The request code comes from the same day, exercise and program used when scheduling, so
      // cancel removes the existing alarm before the new time is set.
      am.cancel(pi);
      Weekday.scheduleAlarm(context, kind, program, requestCode, time, day.calendarDay());
    }
  }
}
