/*
 * Shows a single-line time readout that is centered in a height chosen by the caller, and drives
 * part of a workout screen. setTime records the moment the countdown ends and shows the seconds
 * left. showWorkout resets the readout to 00:00 and, when asked to show, prepares the shared
 * workout views. It hides the countdown view, resets the progress bar and fills the hint row with
 * the day's sets. The set data come from prefs: the day, the current rep number, the planned work
 * for that day and the actual amounts done so far. The hint colors follow each set's place
 * relative to the current rep.
 */
package app.dialogs;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

import prefs.PlankPrefs;

public final class TimerView extends RelativeLayout
{
    public final MainActivity activity;
    public final WorkoutTabLayout workout;
    /**
     * The wall-clock time, in milliseconds, at which the countdown set by setTime reaches zero.
     */
    public long endTime;
    public final TextView timeText;
    public final RelativeLayout.LayoutParams textParams;
    
    public TimerView(final MainActivity activity, final int height, final WorkoutTabLayout workout) {
        super(activity);
        this.activity = activity;
        this.workout = workout;
        this.timeText = new TextView(activity);
        this.timeText.setId(View.generateViewId());
        this.timeText.setGravity(Gravity.CENTER);
        this.timeText.setSingleLine();
        this.timeText.setTextColor(Screen.textColor);
        this.timeText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        // The readout spans the full width at the given height. Its text size is not set here.
        this.textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        this.textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.timeText, this.textParams);
    }
    
    public final void showWorkout(final boolean visible) {
        this.timeText.setText("00:00");
        // When visible is false, only the readout is reset.
        if (visible) {
            this.workout.visible = true;
            this.workout.countdownView.showWorkout(false);
            this.workout.countdownView.setVisibility(View.GONE);
            this.workout.titleView.setText(R.string.lbl_workout);
            this.workout.doneButton.setText(R.string.btn_done);
            final ValueHolder barView = this.workout.barView;
            barView.setVisibility(View.VISIBLE);
            barView.setValue(0);
            final TextView hintView = this.workout.hintView;
            final MainActivity workoutActivity = this.workout.activity;
            // Both values default to 0 when unset, which puts the first set in the current
            // position.
            final int day = PlankPrefs.getInt(0, workoutActivity, "state_workout_day");
            final int repNum = PlankPrefs.getInt(0, workoutActivity, "state_workout_rep_num");
            final String workoutDayWork = PlankPrefs.getWorkoutDayWork(workoutActivity, this.workout.profile, day);
            final String[] actual = PlankPrefs.getString(workoutActivity, "state_workout_actual_work", "").split(" ");
            final String[] planned = workoutDayWork.split(" ");
            // Finished sets show the actual amounts, the current set is highlighted, later sets stay white
            String html = "";
            // Blank parts from repeated spaces are skipped. For example, planned "30 45 60" with
            // repNum 1 and actual "32" gives 32 and 45 in the active color and 60 in white,
            // separated by two non-breaking spaces.
            for (int i = 0; i < planned.length; ++i) {
                final String part = planned[i];
                if (!"".equals(part.trim())) {
                    final int amount = Integer.parseInt(part);
                    if (i < repNum) {
                        // Finished sets need an entry in the actual work string at the same index.
                        // A missing or non-numeric entry makes indexing or Integer.parseInt throw.
                        final int actualAmount = Integer.parseInt(actual[i]);
                        html = html + this.workout.activeColorTag + actualAmount + "</font>";
                    }
                    else if (i == repNum) {
                        String font = "<font color='#FFFFFF'>";
                        // visible was set to true above, so on this path the current set always
                        // takes activeColorTag.
                        if (this.workout.visible) {
                            font = this.workout.activeColorTag;
                        }
                        html = html + font + amount + "</font>";
                    }
                    else {
                        html = html + "<font color='#FFFFFF'>" + planned[i] + "</font>";
                    }
                    // The separator test checks the raw index, so a blank last part still leaves a
                    // separator after the last number shown.
                    if (i != planned.length - 1) {
                        html = html + "&nbsp;&nbsp;";
                    }
                }
            }
            hintView.setText(Html.fromHtml(html));
            String firstAmount;
            // The program target is used only when splitting leaves no parts.
            if (planned.length > 0) {
                firstAmount = planned[0];
            }
            else {
                // This can happen, for example, when the day's work string is made only of spaces.
                firstAmount = String.valueOf(this.workout.profile.target);
            }
            // The size is fitted to five copies of the first amount, joined by two spaces, within
            // 80% of the screen width and the workout's spacing.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.fitTextSize(firstAmount + "  " + firstAmount + "  " + firstAmount + "  " + firstAmount + "  " + firstAmount, this.workout.spacing, Screen.screenWidth * 0.8f, FontStyle.ROBOTO_LIGHT.typeface(workoutActivity)));
        }
    }
    
    /**
     * Counts down the given seconds from now. seconds * 1000L multiplies in long, so a large
     * count cannot overflow int. Zero or negative seconds shows 0.
     */
    public void setTime(final int seconds) {
        this.endTime = seconds * 1000L + System.currentTimeMillis();
        final long currentTimeMillis = System.currentTimeMillis();
        int secondsLeft;
        if (this.endTime <= currentTimeMillis) {
            secondsLeft = 0;
        }
        else {
            // Rounds the remaining milliseconds to whole seconds, which absorbs the few
            // milliseconds between the two clock reads; seconds = 90 shows 90.
            secondsLeft = Math.round((this.endTime - currentTimeMillis) / 1000.0f);
        }
        this.timeText.setText(Screen.formatTime(secondsLeft));
    }
}
