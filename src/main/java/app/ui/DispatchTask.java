package app.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.appcompat.widget.Toolbar;

import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.WorkoutTimerService;

import app.plank.control.Controller.Holder;
import app.plank.display.Screen;
import app.plank.events.EventHub;
import app.plank.interaction.Interactor;
import app.plank.starter.Starter;
import app.plank.support.DelayedActionRunner;
import app.plank.tasks.PlankCallback;
import app.plank.video.VideoRenderer;
import app.plank.video.VideoRenderer.FrameListener;
import prefs.PlankPrefs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
                int currentHeight = mainActivity.rootLayout.getHeight();
                int storedHeight = mainActivity
                        .getSharedPreferences("powerups_plank_prefs", 0)
                        .getInt("SCREEN_HEIGHT", 0);

                if (currentHeight > 0 && storedHeight != currentHeight) {
                    PlankPrefs.putInt(currentHeight, mainActivity, "SCREEN_HEIGHT");
                }
                break;

            case 1:
                WorkoutTimerService workoutTimerService = (WorkoutTimerService) payload;

                Screen.updateService(workoutTimerService);
                break;

            case 2:
                Context context = (Context) payload;

                // A new executor per run: with zero core threads and an unbounded queue one worker
                // still starts, and keep-alive 0 lets it end once the queue is empty. Separate
                // runs never share a thread.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(
                        0,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>()
                );

                executor.execute(new DelayedActionRunner(2, context));
                break;

            case 3:
                Interactor interactor = (Interactor) payload;
                interactor.done = true;
                break;

            case 4:
                Toolbar toolbar = (Toolbar) payload;
                toolbar.m();
                break;

            case 5:
                Holder holder = (Holder) payload;
                holder.owner.target.invoke();
                break;

            case 6:
                VideoRenderer videoRenderer = (VideoRenderer) payload;

                // Listeners hear of the release only when a surface exists, and before the texture
                // and surface are released.
                Surface surface = videoRenderer.surface;
                if (surface != null) {
                    for (FrameListener listener : videoRenderer.listeners) {
                        listener.onSurfaceReleased();
                    }
                }

                SurfaceTexture surfaceTexture = videoRenderer.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }

                if (surface != null) {
                    surface.release();
                }

                // Both fields are cleared, so running this task again releases nothing twice.
                videoRenderer.surfaceTexture = null;
                videoRenderer.surface = null;
                break;

            case 7:
                EventHub eventHub = (EventHub) payload;
                eventHub.dispatcher.dispatch(new PlankCallback(3, eventHub));
                break;

            case 8:
                Starter starter = (Starter) payload;
                starter.task.start();
                break;

            // Every taskId outside 0 to 8 lands here, so the payload must then be of this receiver
            // type.
            default:
                androidx.media3.exoplayer.a_2 receiver = (androidx.media3.exoplayer.a_2) payload;
                receiver.a.unregisterReceiver(receiver.b);
                break;
        }
    }
}
