package app.plank.tasks;

import com.belritor.plank.services.WorkoutTimerService;

import app.base.AsyncWorker;
import app.base.Screen;

/**
 * Runs one of several unrelated jobs, chosen by taskId. The runtime type of target must match the
 * id, or run() throws ClassCastException. Id 3 beeps for the workout timer, 5 runs an
 * AsyncWorker's background step, and other ids do nothing.
 */
public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 3:
                WorkoutTimerService service = (WorkoutTimerService) target;
                service.getClass();
                Screen.stopSound(service);
                Screen.playSound(service, "beep.mp3");
                return;
            case 5:
                AsyncWorker worker = (AsyncWorker) target;
                // download() runs on the calling thread, and only onPostExecute is posted to the UI
                // thread.
                worker.download();
                worker.activity.runOnUiThread(worker::onPostExecute);
                return;
        }
    }
}
