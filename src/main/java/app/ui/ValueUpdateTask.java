package app.ui;

import app.dialogs.ValueHolder;

import com.belritor.plank.main.MainActivity;

/**
 * Sets the value of one of the activity's two value holders.
 */
public final class ValueUpdateTask implements Runnable {

    public final boolean showFirst;
    public final int value;

    public ValueUpdateTask(int value, boolean showFirst) {
        this.showFirst = showFirst;
        this.value = value;
    }

    @Override
    public final void run() {
        // showFirst picks firstValueHolder, otherwise secondValueHolder; a null holder means
        // nothing is set.
        boolean use1st = showFirst;
        int value = this.value;

        // Exceptions from setValue are swallowed, so a failed update is silent.
        try {
            if (use1st) {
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
