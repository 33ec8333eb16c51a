package app.ui;

import android.content.Context;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.WorkoutTimerService;

import prefs.PlankPrefs;

/**
 * General-purpose runnable used by this app.
 *
 * Many unrelated pieces of logic live here as switch-cases. The `taskId` selects which
 * behavior to run and `payload` carries any required data.
 */
public final class DispatchTask implements Runnable {

    // Captured at construction and used by run() to select the action and argument.
    public final int taskId;
    /**
     * Its runtime type must match taskId; a mismatch throws ClassCastException in run().
     */
    public final Object payload;

    public DispatchTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // `taskId` is the “what do I do” selector.
        // `payload` is the “on what do I do it” argument.
        switch (taskId) {

            case 0:
                MainActivity mainActivity = (MainActivity) payload;

                // Height is 0 before the root layout is measured, so nothing is stored then; a
                // write happens only when the height changed.
                int currentHeight = mainActivity.homeLayout.getHeight();
                int storedHeight = mainActivity
                        .getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE)
                        .getInt("SCREEN_HEIGHT", 0);

                if (currentHeight > 0 && storedHeight != currentHeight) {
                    PlankPrefs.putInt(currentHeight, mainActivity, "SCREEN_HEIGHT");
                }
                break;

            case 1:
                WorkoutTimerService workoutTimerService = (WorkoutTimerService) payload;

                WorkoutTimerService.tick(workoutTimerService);
                break;
        }
    }
}
