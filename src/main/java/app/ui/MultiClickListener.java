package app.ui;

import android.view.View;

import androidx.media3.ui.c_2;

import app.dialogs.OptionsDialog;
import app.dialogs.TimerView;
import app.dialogs.ValueEntryDialog;
import app.dialogs.WorkoutTabLayout;
import app.plank.support.JumpCounterService;
import app.reminder.DayRowLayout;
import app.sync.SyncDialog;
import app.sync.SyncHelper;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import model.ExerciseKind;
import player.OverflowController;
import prefs.PlankPrefs;
import util.StringHelper;

/**
 * Click handler whose behaviour is chosen by kind; target must be the type that kind casts it to,
 * or the cast throws ClassCastException.
 */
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
                workoutHeader.overlay.show(workoutHeader.status, workoutHeader.program);
                return;
            }
            case 2: {
                ValueEntryDialog.ValueEntryLayout valueEntryLayout = (ValueEntryDialog.ValueEntryLayout)this.target;
                valueEntryLayout.dialog.cancel();
                return;
            }
            case 3: {
                OptionsDialog.OptionsLayout optionsLayout = (OptionsDialog.OptionsLayout)this.target;
                optionsLayout.dialog.cancel();
                return;
            }
            case 4: {
                WorkoutTabLayout workoutTabLayout = (WorkoutTabLayout)this.target;
                TimerView timerView = workoutTabLayout.countdownView;
                // While the tab is visible, any running jump counter is stopped first, then the
                // current value is appended to the stored work log.
                if (workoutTabLayout.visible) {
                    MainActivity mainActivity = workoutTabLayout.activity;
                    if (workoutTabLayout.mode == ExerciseKind.JUMPS && JumpCounterService.running) {
                        JumpCounterService.requestStop(mainActivity);
                    }
                    int value = PlankPrefs.getInt2(0, mainActivity, "state_workout_value");
                    PlankPrefs.getInt2(0, mainActivity, "state_workout_rep_num");
                    String actualWork = PlankPrefs.getString2(mainActivity, "state_workout_actual_work", "");
                    // The log is space separated: "30 45" plus value 60 becomes "30 45 60", and an
                    // empty log becomes just "60".
                    PlankPrefs.putString(mainActivity, "state_workout_actual_work",
                            StringHelper.builder(actualWork.length() > 0 ? actualWork.concat(" ") : actualWork).append(String.valueOf(value)).toString());
                    throw null;
                }
                // Reached only when the tab is not visible.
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
                new SyncDialog(mainActivity, syncHelper, true, null).show();
                return;
            }
            case 7: {
                c_2 controlView = (c_2)this.target;
                controlView.o(!controlView.K0);
                return;
            }
            // Every kind above 7 lands here, so the target must be an OverflowController.
            default: {
                OverflowController overflowController = (OverflowController)this.target;
                // The hide timer restarts on every click; views other than the two overflow
                // buttons only restart it.
                overflowController.resetHideTimer();
                if (view.getId() == R.id.exo_overflow_show) {
                    overflowController.showAnimator.start();
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    overflowController.hideAnimator.start();
                }
                return;
            }
        }
    }
}
