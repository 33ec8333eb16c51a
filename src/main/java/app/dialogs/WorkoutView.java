/*
 * Builds the workout screen from a title label, a large timer, a row holding a start/done button
 * and a pause button, and a line of per-rep times. The constructor sizes every part from the given
 * height and the screen width, and stores itself in MainActivity.workoutView. refresh() reads the
 * saved workout state from PlankPrefs and repaints the views: the rest flag, rep number, timer
 * value, and the actual and scheduled work strings. When the saved completion flag is set,
 * refresh() also totals the work, clears the saved state, advances the selected program and opens
 * WorkoutCompleteDialog.
 */
package app.dialogs;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.WorkoutTimerService;

import app.plank.tasks.StringHelper;
import app.plank.support.DelayedActionRunner;
import app.plank.support.JumpCounterService;
import app.plank.support.ServiceHelpers;
import app.plank.support.TaskRunner;
import app.base.Screen;
import app.base.FontStyle;
import app.model.ExerciseKind;
import app.model.Program;
import prefs.PlankPrefs;

import java.util.ArrayList;

public final class WorkoutView extends RelativeLayout {
    public final MainActivity activity;
    public final Handler handler;
    public final TextView readyLabel;
    public final TimeLabel timerView;
    public final TextView primaryButton;
    public final TextView pauseButton;
    public final TextView repsText;
    /**
     * Opening HTML font tag placed before finished reps and the rep currently being worked in
     * repsText; it is empty until other code sets it.
     */
    public String activeColorTag = "";
    public Program workoutPlan;
    public ExerciseKind workoutKind;

    public WorkoutView(int height, MainActivity activity) {
        super(activity);
        setBackgroundColor(Screen.backgroundColor);
        this.activity = activity;
        // A static slot in MainActivity, so each new WorkoutView replaces the one stored there
        // before.
        MainActivity.workoutView = this;
        // Bound to the main looper, so the delayed actions posted from the click handler run on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());

        readyLabel = Screen.createTitle(R.string.lbl_getready, activity);
        this.addView(readyLabel);

        final int maxActionTextSize = Screen.dp(34);
        // The longest of the three labels, upper-cased because the buttons use all caps, sets one
        // text size that fits every label the buttons can show within 40% of the screen width.
        String actionText = Screen.longestString(activity, R.string.btn_done, R.string.btn_pause, R.string.btn_resume).toUpperCase();
        float buttonWidth = Screen.screenWidth * 0.4f;
        final float actionTextSize = Screen.fitTextSize(actionText, maxActionTextSize, buttonWidth, FontStyle.ROBOTO_LIGHT.typeface(activity));
        final int buttonHeight = (int) (actionTextSize * 2.0f);
        // The reps area is at least 110dp tall, or 22% of the height if that is larger.
        final int repsHeight = (int) Math.max(Screen.dp(110), height * 0.22);
        // Takes the smaller of 65% of the screen width and 45% of the height, then caps it so the
        // timer, buttons, reps and side gap fit. For example, with height 1600, width 1080,
        // buttons 100 and reps 352, the timer gets min(702, 720) = 702, unless the side gap
        // exceeds 446.
        final int timerHeight = Math.min((int) Math.min(Screen.screenWidth * 0.65, height * 0.45), height - Screen.sideGap - buttonHeight - repsHeight);
        // Sized against a sample of three times, which is the widest line refresh() produces
        // before it inserts a line break.
        final float repsTextSize = Screen.fitTextSize("00:00  00:00  00:00", repsHeight * 0.27f, Screen.screenWidth * 0.6f, FontStyle.ROBOTO_LIGHT.typeface(activity));

        timerView = new TimeLabel(timerHeight, activity);
        timerView.setId(View.generateViewId());
        RelativeLayout.LayoutParams timerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, timerHeight);
        timerLp.addRule(RelativeLayout.BELOW, readyLabel.getId());
        this.addView(timerView, timerLp);

        RelativeLayout buttonRow = new RelativeLayout(activity);
        buttonRow.setId(View.generateViewId());
        RelativeLayout.LayoutParams buttonRowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonRowLp.addRule(RelativeLayout.BELOW, readyLabel.getId());
        buttonRowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Placed below the title with a top margin equal to the timer height, so the row sits
        // directly under the timer without being tied to timerView.
        buttonRowLp.setMargins(0, timerHeight, 0, 0);
        this.addView(buttonRow, buttonRowLp);

        primaryButton = new TextView(activity);
        primaryButton.setId(View.generateViewId());
        primaryButton.setGravity(Gravity.CENTER);
        primaryButton.setTextColor(Screen.textColor);
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        primaryButton.setAllCaps(true);
        primaryButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any tap clears the paused flag, so the pause button is reset to its Pause label
                // to match.
                PlankPrefs.putInt(0, activity, "service_is_paused");
                MainActivity a = WorkoutView.this.activity;
                TextView button = WorkoutView.this.primaryButton;
                WorkoutView.this.pauseButton.setText(R.string.btn_pause);
                // While the service runs, this tap finishes the workout. The button is disabled so
                // repeated taps are ignored, the saved timer value is zeroed, and after 1.5 s
                // DelayedActionRunner runs action 1 with this view.
                if (WorkoutTimerService.isRunning()) {
                    button.setEnabled(false);
                    PlankPrefs.putInt(0, a, "state_workout_value");
                    handler.postDelayed(new DelayedActionRunner(1, WorkoutView.this), 1500L);
                } else {
                    button.setText(R.string.btn_done);
                    // This checks a separate flag from isRunning(); when it is set, only the label
                    // changes and no second service start is issued.
                    if (WorkoutTimerService.running) {
                        return;
                    }
                    Intent intent = new Intent(a, WorkoutTimerService.class);
                    // Before API 26 the service is started directly; from API 26 on, the start
                    // goes through ServiceHelpers' foreground path.
                    if (Build.VERSION.SDK_INT < 26) {
                        a.startService(intent);
                    } else {
                        ServiceHelpers.startForegroundFrom(a, intent);
                    }
                }
            }
        });
        RelativeLayout.LayoutParams primaryButtonLp = new RelativeLayout.LayoutParams(Screen.screenWidth / 2, buttonHeight);
        // The primary button fills the end half of the row and the pause button fills the start
        // half.
        primaryButtonLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        primaryButtonLp.setMargins(0, 0, 0, 0);
        primaryButtonLp.setMarginEnd(Screen.margin);
        buttonRow.addView(primaryButton, primaryButtonLp);

        pauseButton = new TextView(activity);
        pauseButton.setId(View.generateViewId());
        pauseButton.setGravity(Gravity.CENTER);
        pauseButton.setTextColor(Screen.textColor);
        pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        pauseButton.setAllCaps(true);
        pauseButton.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        // The pause button's behavior lives in LayoutActionClickListener, created with action 2.
        pauseButton.setOnClickListener(new LayoutActionClickListener(this, activity, 2));
        RelativeLayout.LayoutParams pauseButtonLp = new RelativeLayout.LayoutParams(Screen.screenWidth / 2, buttonHeight);
        pauseButtonLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        pauseButtonLp.setMargins(0, 0, 0, 0);
        pauseButtonLp.setMarginStart(Screen.margin);
        buttonRow.addView(pauseButton, pauseButtonLp);

        repsText = new TextView(activity);
        repsText.setId(View.generateViewId());
        repsText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        repsText.setGravity(Gravity.CENTER);
        repsText.setAlpha(0.68f);
        repsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, repsTextSize);
        RelativeLayout.LayoutParams repsTextLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        repsTextLp.addRule(RelativeLayout.BELOW, buttonRow.getId());
        repsTextLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(repsText, repsTextLp);
    }

    /**
     * Repaints every view from the saved state, so it can be called repeatedly; it uses
     * workoutKind for the label and workoutPlan for the scheduled reps.
     */
    public final void refresh() {
        MainActivity a = activity;
        TextView label = readyLabel;
        boolean isRunSession = workoutKind == ExerciseKind.RUN;
        int stringId;
        // While resting, rep number 0 shows the get-ready label and later reps show the rest
        // label; run sessions show the walk label in both cases. Outside rest the total-plank
        // label is shown.
        if (PlankPrefs.isServiceRest(a)) {
            boolean isFirstRep = PlankPrefs.getInt(0, a, "state_workout_rep_num") == 0;
            if (isFirstRep) {
                stringId = isRunSession ? R.string.lbl_walk_time : R.string.lbl_getready;
            } else {
                stringId = isRunSession ? R.string.lbl_walk_time : R.string.lbl_rest_time;
            }
        } else {
            stringId = R.string.lbl_total_plank;
        }
        label.setText(stringId);

        timerView.setTime(PlankPrefs.getInt(0, a, "state_workout_value"));

        int dayIndex = PlankPrefs.getInt(0, a, "state_workout_day");
        int repIndex = PlankPrefs.getInt(0, a, "state_workout_rep_num");
        String scheduled = PlankPrefs.getWorkoutDayWork(a, workoutPlan, dayIndex);
        String actual = PlankPrefs.getString(a, "state_workout_actual_work", "");
        // Both strings are space-separated seconds per rep. The actual string must hold at least
        // repIndex entries, because finished reps read their times from it by index.
        String[] actualReps = actual.split(" ");
        String[] scheduledReps = scheduled.split(" ");
        String html = "";

        // Finished reps show the actual time, the current rep is highlighted, the rest are plain
        for (int i = 0; i < scheduledReps.length; i++) {
            // Blank tokens are skipped; any other token must parse as an integer, or parseInt
            // throws NumberFormatException.
            if (!"".equals(scheduledReps[i].trim())) {
                String seconds = Screen.formatTime(Integer.parseInt(scheduledReps[i]));
                // With scheduled "30 40 50 60", rep index 2 and no rest, reps 0 and 1 show their
                // actual times in the active color, rep 2 shows 50 in that color, and rep 3 shows
                // in white. During rest, rep 2 shows in white too.
                if (i < repIndex) {
                    seconds = Screen.formatTime(Integer.parseInt(actualReps[i]));
                    StringBuilder sb = new StringBuilder();
                    sb.append(html).append(activeColorTag).append(seconds).append("</font>");
                    html = sb.toString();
                } else if (i == repIndex && !PlankPrefs.isServiceRest(a)) {
                    html = StringHelper.concat(html, PlankPrefs.isServiceRest(a) ? "<font color='#FFFFFF'>" : activeColorTag, seconds, "</font>");
                } else {
                    html = StringHelper.concat(html, "<font color='#FFFFFF'>", seconds, "</font>");
                }

                // A break follows index 2, so a six-rep day shows two rows of three times; other
                // entries are separated by two non-breaking spaces, with none after the last.
                if (i == 2) {
                    html = StringHelper.concat(html, "<br>");
                } else if (i != scheduledReps.length - 1) {
                    html = StringHelper.concat(html, "&nbsp;&nbsp;");
                }
            }
        }

        repsText.setText(Html.fromHtml(html));
        // The primary button reads Done while the timer service runs, and Start otherwise.
        primaryButton.setText(WorkoutTimerService.isRunning() ? R.string.btn_done : R.string.btn_start);
        boolean paused = PlankPrefs.getInt(0, a, "service_is_paused") == 1;
        pauseButton.setText(paused ? R.string.btn_resume : R.string.btn_pause);

        // Workout finished: store the results, reset the saved state and show the summary
        if (PlankPrefs.getInt(0, a, "service_workout_complete") == 1) {
            int currentDay = PlankPrefs.getInt(0, a, "state_workout_day");
            String actualWork = PlankPrefs.getString(a, "state_workout_actual_work", "");
            String[] actualSplit = actualWork.split(" ");
            int actualTotal = 0;
            int ai = 0;
            // Each token must be numeric, so an empty actual-work string makes parseInt throw
            // here.
            while (ai < actualSplit.length) {
                actualTotal += Integer.parseInt(actualSplit[ai]);
                ai++;
            }

            String scheduledWork = PlankPrefs.getWorkoutDayWork(a, workoutPlan, currentDay);
            String[] scheduledSplit = scheduledWork.split(" ");
            int scheduledTotal = 0;
            int si = 0;
            while (si < scheduledSplit.length) {
                scheduledTotal += Integer.parseInt(scheduledSplit[si]);
                si++;
            }

            // The actual work is stored against the plan day before the saved state is cleared
            // below.
            PlankPrefs.setWorkoutDayActual(a, workoutPlan, currentDay, actualWork);

            // History and day progress are recorded on the selected PLANK profile, not on
            // workoutPlan.
            Program selectedProgram = PlankPrefs.getSelectedProfile(a, ExerciseKind.PLANK);
            // For example, 85 of 100 seconds gives 0.85, which counts as below target, while 95 of
            // 100 does not. A scheduled total of 0 gives NaN or Infinity, and both compare false.
            boolean belowTarget = ((float) actualTotal / scheduledTotal) <= 0.9;
            PlankPrefs.hasAnyIabPurchase(a);
            // Each saved workout key is returned to 0 or empty, so the next workout starts from
            // rep 0 on day 0.
            PlankPrefs.putInt(0, a, "state_workout_started");
            PlankPrefs.putInt(0, a, "state_workout_day");
            PlankPrefs.putString(a, "state_workout_actual_work", "");
            PlankPrefs.putInt(0, a, "state_workout_rep_num");
            PlankPrefs.putInt(0, a, "state_workout_value");
            PlankPrefs.putInt(0, a, "state_workout_actual_value");
            PlankPrefs.putInt(0, a, "service_workout_complete");

            if (JumpCounterService.running) {
                JumpCounterService.requestStop(a);
            }

            // Marks the timer service as stopping, then runs TaskRunner action 0 after 1.5 s.
            if (WorkoutTimerService.isRunning() && WorkoutTimerService.running) {
                WorkoutTimerService.stopping = true;
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(0, a), 1500L);
            }

            int programDay = PlankPrefs.getCurrentDay(a, selectedProgram);
            ArrayList<Integer> history = PlankPrefs.getWorkoutHistory(a, selectedProgram);
            history.add(actualTotal);
            PlankPrefs.setWorkoutHistory(a, selectedProgram, history);
            PlankPrefs.setWorkoutDayDone(a, selectedProgram, programDay, true);
            // The program day moves forward by one while it is below 3 and otherwise stays the
            // same: 2 becomes 3, and 3 stays 3.
            PlankPrefs.setCurrentDay(a, selectedProgram, programDay < 3 ? programDay + 1 : programDay);
            a.homeLayout.resetToWeek();

            // The dialog receives the summed actual seconds and whether they fell at or below 90%
            // of the schedule.
            new WorkoutCompleteDialog(a, actualTotal, belowTarget).show();
        }
    }
}
