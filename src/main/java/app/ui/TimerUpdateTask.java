package app.ui;

import android.content.Context;

import app.dialogs.TimeLabel;
import app.dialogs.WorkoutView;

import com.belritor.plank.main.MainActivity;

import prefs.PlankPrefs;

/**
 * Refreshes the workout view, or sets the timer view's time from the saved test value.
 */
public final class TimerUpdateTask implements Runnable {

    public final boolean refreshWorkout;
    public final Context context;

    public TimerUpdateTask(Context context, boolean refreshWorkout) {
        this.refreshWorkout = refreshWorkout;
        this.context = context;
    }

    @Override
    public final void run() {
        // refreshWorkout true refreshes the workout view; false sets the timer from the stored test value.

        // Either static view may be null, and the update is then skipped; any exception is
        // swallowed, so a failed update is silent.
        try {
            if (refreshWorkout) {
                WorkoutView workoutView = MainActivity.workoutView;
                if (workoutView != null) {
                    workoutView.refresh();
                }
            } else {
                TimeLabel timerView = MainActivity.testTimer;
                if (timerView != null) {
                    int testValue = PlankPrefs.getInt(0, context, "state_test_value");
                    timerView.setTime(testValue);
                }
            }
        } catch (Exception e) {
            // Swallow exceptions.
        }
    }
}
