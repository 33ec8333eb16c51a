/*
 * Routes clicks to one of seven actions chosen by kind, and each action casts the target to the
 * type it needs. The actions hide the promo, open the header's overlay, cancel either of two
 * dialogs, log a workout value, update a reminder day, or open the sync dialog. Kinds outside 0 to
 * 6 do nothing.
 */
package app.ui;

import android.view.View;

import app.dialogs.WorkoutCompleteDialog;
import app.dialogs.TimerView;
import app.dialogs.ValueEntryDialog;
import app.dialogs.WorkoutTabLayout;
import app.plank.support.JumpCounterService;
import app.reminder.DayRowLayout;
import app.sync.SyncDialog;
import app.sync.SyncHelper;
import com.belritor.plank.main.MainActivity;
import app.model.ExerciseKind;
import prefs.PlankPrefs;
import app.plank.tasks.StringHelper;

public final class MultiClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((PromoLayout)this.target).setVisibility(8);
                return;
            }
            case 1: {
                WorkoutHeader workoutHeader = (WorkoutHeader)this.target;
                workoutHeader.overlay.setItem(workoutHeader.kind, workoutHeader.program);
                return;
            }
            case 2: {
                ValueEntryDialog.ValueEntryLayout valueEntryLayout = (ValueEntryDialog.ValueEntryLayout)this.target;
                valueEntryLayout.owner.cancel();
                return;
            }
            case 3: {
                WorkoutCompleteDialog.WorkoutCompleteLayout completeLayout = (WorkoutCompleteDialog.WorkoutCompleteLayout)this.target;
                completeLayout.dialog.cancel();
                return;
            }
            case 4: {
                WorkoutTabLayout workoutTabLayout = (WorkoutTabLayout)this.target;
                TimerView timerView = workoutTabLayout.countdownView;
                // Only while the tab is visible. For jumps, a running counter is stopped first.
                // The current state_workout_value is then appended to the saved log, so "30 45"
                // and 60 give "30 45 60", and an empty log gives "60".
                if (workoutTabLayout.visible) {
                    MainActivity mainActivity = workoutTabLayout.activity;
                    if (workoutTabLayout.kind == ExerciseKind.JUMPS && JumpCounterService.running) {
                        JumpCounterService.requestStop(mainActivity);
                    }
                    int value = PlankPrefs.getInt(0, mainActivity, "state_workout_value");
                    PlankPrefs.getInt(0, mainActivity, "state_workout_rep_num");
                    String actualWork = PlankPrefs.getString(mainActivity, "state_workout_actual_work", "");
                    PlankPrefs.putString(mainActivity, "state_workout_actual_work",
                            StringHelper.builder(actualWork.length() > 0 ? actualWork.concat(" ") : actualWork).append(String.valueOf(value)).toString());
                }
                // Either way the workout is shown again, with the log as it now stands.
                timerView.showWorkout(true);
                return;
            }
            case 5: {
                ((DayRowLayout.DayView)this.target).updateState();
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity)this.target;
                SyncHelper syncHelper = new SyncHelper();
                // Each click builds a fresh SyncHelper for the new dialog.
                new SyncDialog(mainActivity, syncHelper, true, null).show();
                return;
            }
        }
    }
}
