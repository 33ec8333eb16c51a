package app.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

import prefs.PlankPrefs;

/**
 * A centered single-line time label of the given height.
 */
public final class TimerView extends RelativeLayout
{
    public final MainActivity activity;
    public final WorkoutTabLayout workout;
    public long endTime;
    public final TextView timeText;
    public final RelativeLayout.LayoutParams textParams;
    
    public TimerView(final MainActivity activity, final int height, final WorkoutTabLayout workout) {
        super(activity);
        this.activity = activity;
        this.workout = workout;
        (this.timeText = new TextView(activity)).setId(View.generateViewId());
        this.timeText.setGravity(17);
        this.timeText.setSingleLine();
        this.timeText.setTextColor(Screen.textColor);
        this.timeText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        this.textParams = new RelativeLayout.LayoutParams(-1, height);
        this.textParams.addRule(13);
        this.addView((View)this.timeText, this.textParams);
        new Handler(Looper.getMainLooper());
    }
    
    public final void showWorkout(final boolean visible) {
        // Reset to 00:00 on every call, whether or not the workout is shown.
        this.timeText.setText((CharSequence)"00:00");
        if (visible) {
            this.workout.visible = true;
            this.workout.countdownView.showWorkout(false);
            this.workout.countdownView.setVisibility(8);
            this.workout.titleView.setText(R.string.lbl_workout);
            this.workout.doneButton.setText(R.string.btn_done);
            final ValueHolder barView = this.workout.barView;
            barView.setVisibility(0);
            PlankPrefs.getInt(0, this.workout.activity, "state_workout_rep_num");
            barView.setValue(0);
            final TextView hintView = this.workout.hintView;
            final MainActivity workoutActivity = this.workout.activity;
            final int day = PlankPrefs.getInt(0, workoutActivity, "state_workout_day");
            final int repNum = PlankPrefs.getInt(0, workoutActivity, "state_workout_rep_num");
            final String workoutDayWork = PlankPrefs.getWorkoutDayWork(workoutActivity, this.workout.profile, day);
            final String[] actual = PlankPrefs.getString(workoutActivity, "state_workout_actual_work", "").split(" ");
            final String[] planned = workoutDayWork.split(" ");
            // Finished sets show the actual amounts, the current set is highlighted, later sets stay white
            String s = "";
            for (int i = 0; i < planned.length; ++i) {
                final String part = planned[i];
                // Blank parts from repeated spaces are skipped.
                if (!"".equals(part.trim())) {
                    final int amount = Integer.parseInt(part);
                    if (i < repNum) {
                        // actual must hold a number for every finished set, or indexing or parsing
                        // throws.
                        final int actualAmount = Integer.parseInt(actual[i]);
                        s = s + this.workout.note + actualAmount + "</font>";
                    }
                    else if (i == repNum) {
                        String font = "<font color='#FFFFFF'>";
                        if (this.workout.visible) {
                            font = this.workout.note;
                        }
                        s = s + font + amount + "</font>";
                    }
                    else {
                        s = s + "<font color='#FFFFFF'>" + planned[i] + "</font>";
                    }
                    if (i != planned.length - 1) {
                        s = s + "&nbsp;&nbsp;";
                    }
                }
            }
            hintView.setText((CharSequence)Html.fromHtml(s));
            String s2;
            // startValue is used only when splitting leaves no parts.
            if (planned.length > 0) {
                s2 = planned[0];
            }
            else {
                s2 = String.valueOf(this.workout.profile.target);
            }
            // Sized for five copies of the first amount within 80 percent of the width, so the
            // size does not change from set to set.
            hintView.setTextSize(0, Screen.fitTextSize(s2 + "  " + s2 + "  " + s2 + "  " + s2 + "  " + s2, this.workout.spacing, Screen.screenWidth * 0.8f, FontStyle.ROBOTO_LIGHT.typeface(workoutActivity)));
        }
    }
    
    /**
     * Counts down n seconds from now. n * 1000L multiplies in long, so a large n cannot overflow
     * int. Zero or negative n shows 0.
     */
    public void setTime(final int n) {
        this.endTime = n * 1000L + System.currentTimeMillis();
        final long currentTimeMillis = System.currentTimeMillis();
        int round;
        if (this.endTime <= currentTimeMillis) {
            round = 0;
        }
        else {
            // Rounds the remaining milliseconds to whole seconds, which absorbs the few
            // milliseconds between the two clock reads; n = 90 shows 90.
            round = Math.round((this.endTime - currentTimeMillis) / 1000.0f);
        }
        this.timeText.setText((CharSequence)Screen.formatTime(round));
    }
}
