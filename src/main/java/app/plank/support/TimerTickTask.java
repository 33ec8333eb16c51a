/*
 * A TimerTask for the timer services: mode 0 advances the test timer and any other mode hands off
 * to WorkoutTimerService.tick. Each tick first checks the matching service's static stopping flag,
 * so ticks that still run after a stop do nothing.
 */
package app.plank.support;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

import app.ui.TimerUpdateTask;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;

import java.util.TimerTask;

import prefs.PlankPrefs;

public final class TimerTickTask extends TimerTask {
    public final Service service;
    public final int mode;

    public TimerTickTask(Service service, int mode) {
        super();
        this.mode = mode;
        this.service = service;
    }

    /**
     * stopping is checked again before notify, because the service may stop during the tick.
     * Posting after a stop would bring the notification back.
     */
    private synchronized void tickTestTimer() {
        if (TestTimerService.stopping) {
            return;
        }
        TestTimerService service = (TestTimerService) this.service;
        int value = service.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0);
        // Each tick adds one to the stored test value, so five ticks starting from 0 leave it at
        // 5.
        PlankPrefs.putInt(value + 1, service, "state_test_value");
        Handler handler = service.handler;
        // The UI is refreshed only while the activity is resumed with its timer active, and the
        // refresh runs through the service's handler.
        if (MainActivity.resumed && MainActivity.timerActive) {
            handler.post(new TimerUpdateTask(service, false));
        }
        if (!TestTimerService.stopping) {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(32001, service.buildNotification());
        }
    }

    /**
     * Synchronized on this task instance, so it only orders calls made on the same TimerTickTask.
     */
    private synchronized void tickWorkoutTimer() {
        if (WorkoutTimerService.stopping) {
            return;
        }
        WorkoutTimerService.tick((WorkoutTimerService) this.service);
    }

    /**
     * Runs on the thread of the java.util.Timer that scheduled the task.
     */
    public final void run() {
        switch (this.mode) {
            case 0:
                tickTestTimer();
                break;
            default:
                tickWorkoutTimer();
                break;
        }
    }
}
