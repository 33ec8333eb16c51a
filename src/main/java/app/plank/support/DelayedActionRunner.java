package app.plank.support;

import app.base.AsyncWorker;
import app.base.Screen;
import app.dialogs.WorkoutView;

import com.belritor.plank.services.WorkoutTimerService;

public final class DelayedActionRunner implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * kind picks the switch branch in run, and target must match that branch's cast. An unmatched
     * kind does nothing.
     */
    public DelayedActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                WorkoutTimerService service = (WorkoutTimerService) target;
                // stopSound runs before playSound, the same order used for the jump target alert.
                Screen.stopSound(service);
                Screen.playSound(service, "beep.mp3");
                break;
            }
            case 1: {
                ((WorkoutView) target).primaryButton.setEnabled(true);
                break;
            }
            case 3: {
                AsyncWorker worker = (AsyncWorker) target;
                // onPreExecute runs on the calling thread before the task is handed to the shared
                // executor.
                worker.onPreExecute();
                AsyncWorker.executor.execute(new app.plank.tasks.TaskRunner(5, worker));
                break;
            }
        }
    }
}
