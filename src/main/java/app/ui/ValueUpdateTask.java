package app.ui;

import app.dialogs.ValueHolder;

import com.belritor.plank.main.MainActivity;

/**
 * Sets the value of one of the activity's two value holders.
 */
public final class ValueUpdateTask implements Runnable {

    public final boolean forWorkout;
    public final int value;

    public ValueUpdateTask(int value, boolean forWorkout) {
        this.forWorkout = forWorkout;
        this.value = value;
    }

    @Override
    public final void run() {
        // forWorkout picks the workout bar, otherwise the test bar; a null holder means
        // nothing is set.

        // Exceptions from setValue are swallowed, so a failed update is silent.
        try {
            if (forWorkout) {
                ValueHolder holder = MainActivity.workoutBar;
                if (holder != null) {
                    holder.setValue(value);
                }
            } else {
                ValueHolder holder = MainActivity.testBar;
                if (holder != null) {
                    holder.setValue(value);
                }
            }
        } catch (Exception e) {
            // Swallow exceptions.
        }
    }
}
