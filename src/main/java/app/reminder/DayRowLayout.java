package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.ClickHandler;
import app.ui.MultiClickListener;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import prefs.PlankPrefs;

import app.base.FontStyle;
import app.base.Screen;

import app.model.ExerciseKind;
import app.model.Program;

/**
 * Reminder settings panel: a title followed by seven day rows, each placed below the previous one.
 */
public final class DayRowLayout extends RelativeLayout {

  /** Defines behavior for a single day row. */
  public final class DayView extends RelativeLayout {

    /** The label which controls the alarm setting dialog. */
    public final TextView label;

    /** The checkbox which allows enabling or disabling the reminder repeating on this day. */
    public final ImageView checkBox;

    /** Storage for the corresponding day. */
    public final Weekday day;

    /**
     * height sets the row height and the square checkbox size; belowId is the id of the view
     * this row sits below.
     */
    public DayView(final Weekday weekday, int height, int belowId) {
      // Uses the outer layout's activity, so rows must be built after that field is assigned.
      super(activity);

      this.day = weekday;
      // Half the standard padding, used as the day label's start margin.
      int dayPadding = Screen.margin / 2;

      // generic id used by preceding view when defining below rule
      this.setId(View.generateViewId());

      // setup relative layout
      RelativeLayout.LayoutParams rowParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT, height);
      rowParams.addRule(RelativeLayout.BELOW, belowId);
      this.setLayoutParams(rowParams);

      // setup time label
      this.label = new TextView(activity);
      label.setId(View.generateViewId()); // generic id used in below rule
      label.setTextColor(Screen.textColor);
      label.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
      label.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
      label.setOnClickListener(new app.ui.ClickHandler(6, this));
      RelativeLayout.LayoutParams timeParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.WRAP_CONTENT, height);
      timeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      timeParams.setMarginStart(Screen.margin);
      // The end margin is 1.5 times the padding, e.g. padding 20 gives 30 px.
      timeParams.setMarginEnd((int) (Screen.margin * 1.5));
      this.addView(label, timeParams);

      // setup checkbox
      this.checkBox = new ImageView(activity);
      checkBox.setId(View.generateViewId()); // generic id used in below rule
      checkBox.setScaleType(ImageView.ScaleType.FIT_XY);
      RelativeLayout.LayoutParams checkBoxParams =
          new RelativeLayout.LayoutParams(height, height);
      checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_START);
      checkBoxParams.setMarginStart(Screen.margin / 2);
      this.addView(checkBox, checkBoxParams);
      checkBox.setOnClickListener(new MultiClickListener(5, this));

      // setup day label
      TextView dayLabel = new TextView(activity);
      dayLabel.setId(View.generateViewId()); // generic id used in below rules
      dayLabel.setTextColor(Screen.textColor);
      dayLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
      dayLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
      dayLabel.setText(weekday.displayName());
      dayLabel.setOnClickListener(new ClickHandler(this, 2));
      RelativeLayout.LayoutParams dayLabelParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.WRAP_CONTENT, height);
      // The day label fills the space between the checkbox and the time label, so both need ids
      // before these rules.
      dayLabelParams.addRule(RelativeLayout.END_OF, checkBox.getId());
      dayLabelParams.addRule(RelativeLayout.START_OF, label.getId());
      dayLabelParams.setMarginStart(dayPadding);
      this.addView(dayLabel, dayLabelParams);
    }

    /** Returns the layout that holds this row. */
    public DayRowLayout getRowLayout() {
      return DayRowLayout.this;
    }

    /** Toggles the reminder for this row. */
    public final void updateState() {

      // get the state to set
      boolean enabled = !PlankPrefs.isReminderEnabled(activity, day, program)
          && Screen.isNotificationAllowed(activity) && Screen.isAlarmAllowed(activity);

      // update the state for this row
      PlankPrefs.setReminderEnabled(activity, day, program, enabled);

      // get the request code for this day
      int requestCode = Weekday.requestCode(day, kind, program);

      // get the time for this row
      String time = PlankPrefs.getReminderTime(activity, day, program);

      // schedule or cancel the alarm for this day
      if (enabled) {

        // schedule repeating alarm for this day
        Weekday.scheduleAlarm(activity, kind, program, requestCode, time, day.calendarDay());
      } else {
        // remove repeating alarm for this day
        PendingIntent pi = Weekday.pendingIntent(activity, kind, program, requestCode);
        // The pending intent is built with the same arguments as when scheduling, so cancel
        // matches it.
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
      }

      // update the checkbox image for this row
      this.checkBox.setImageResource(enabled ? R.mipmap.cb_checked_plank : R.mipmap.cb_unchecked);
      this.invalidate();
    }

    /** Refreshes the label's text and state to match the saved values. */
    public final void refreshLabel() {
      // Only reads saved values; alarms are left unchanged.
      boolean enabled = PlankPrefs.isReminderEnabled(activity, day, program);
      String time = PlankPrefs.getReminderTime(activity, day, program);
      this.checkBox.setImageResource(enabled ? R.mipmap.cb_checked_plank : R.mipmap.cb_unchecked);
      this.label.setText(time);
      this.invalidate();
    }
  }

  /** The size of the label text. */
  public final int dayTextSize;

  /** The context. */
  public final MainActivity activity;

  /** The program the reminders belong to. */
  public Program program;

  /** The exercise. */
  public ExerciseKind kind;

  public final TextView titleView;

  // day views

  public final DayView mondayView;

  public final DayView tuesdayView;

  public final DayView wednesdayView;

  public final DayView thursdayView;

  public final DayView fridayView;

  public final DayView saturdayView;

  public final DayView sundayView;

  /**
   * @param width the width of the parent layout
   * @param activity the activity that created this instance
   */
  public DayRowLayout(int width, MainActivity activity) {
    super(activity);
    this.activity = activity;
    this.titleView = Screen.createTitle(R.string.tab_reminders_title, activity);
    this.addView(titleView);
    // Space for the rows is the width minus the horizontal inset and padding on both sides, e.g.
    // 1000 - 100 - 2 * 20 = 860.
    int rowsSpace = width - Screen.lineHeight - (Screen.margin * 2);
    // Each row gets a seventh of that, capped at 45 dp, e.g. 860 / 7 = 122 before the cap.
    int rowHeight = Math.min(rowsSpace / 7, Screen.dp(45));
    // Text is half the row height, capped at the maximum text size, e.g. a 100 px row gives 50 px.
    this.dayTextSize = (int) Math.min(Screen.subTitleTextSize, (0.5 * rowHeight));
    // Monday sits below the title; each later row sits below the previous one, whose id was
    // generated in its constructor.
    this.mondayView = new DayView(Weekday.MONDAY, rowHeight, titleView.getId());
    this.tuesdayView = new DayView(Weekday.TUESDAY, rowHeight, mondayView.getId());
    this.wednesdayView = new DayView(Weekday.WEDNESDAY, rowHeight, tuesdayView.getId());
    this.thursdayView = new DayView(Weekday.THURSDAY, rowHeight, wednesdayView.getId());
    this.fridayView = new DayView(Weekday.FRIDAY, rowHeight, thursdayView.getId());
    this.saturdayView = new DayView(Weekday.SATURDAY, rowHeight, fridayView.getId());
    this.sundayView = new DayView(Weekday.SUNDAY, rowHeight, saturdayView.getId());
    this.addView(mondayView);
    this.addView(tuesdayView);
    this.addView(wednesdayView);
    this.addView(thursdayView);
    this.addView(fridayView);
    this.addView(saturdayView);
    this.addView(sundayView);
    // The cast holds because each row set RelativeLayout params in its constructor; the extra top
    // margin on the first row separates the rows from the title.
    ((LayoutParams) mondayView.getLayoutParams()).topMargin = Screen.margin / 2;
  }

  /** Refreshes every day row from the saved values. */
  public final void refreshAllDays() {
    mondayView.refreshLabel();
    tuesdayView.refreshLabel();
    wednesdayView.refreshLabel();
    thursdayView.refreshLabel();
    fridayView.refreshLabel();
    saturdayView.refreshLabel();
    sundayView.refreshLabel();
  }
}
