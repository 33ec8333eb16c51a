package app.plank.support;

import android.content.Context;

import app.base.AsyncWorker;
import app.base.Screen;
import app.dialogs.WorkoutView;
import app.plank.tasks.WorkerTask;

import com.belritor.plank.services.WorkoutTimerService;

public final class DelayedActionRunner implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * kind picks the switch branch in run, and target must match that branch's cast. An unmatched
     * kind falls to the default branch.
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
            case 2: {
                Context context = (Context) target;
                // The arguments are passed as-is. false is the final argument.
                androidx.profileinstaller.c_2.b(context,
                        new d3.f(),
                        androidx.profileinstaller.c_2.a,
                        false);
                break;
            }
            case 3: {
                AsyncWorker worker = (AsyncWorker) target;
                // prepare runs on the calling thread before the WorkerTask is handed to the shared
                // executor.
                worker.prepare();
                AsyncWorker.executor.execute(new WorkerTask(5, worker));
                break;
            }
            case 4: {
                ((l1.d_2.a_2) target).this$0.g.f();
                break;
            }
            case 5: {
                l1.k_2 clock = (l1.k_2) target;
                // Decrements m by one on each run.
                clock.m = clock.m - 1;
                break;
            }
            default: {
                androidx.media3.exoplayer.a_2.a_3 eventListener = (androidx.media3.exoplayer.a_2.a_3) target;
                // y0(3, false) is called only while this$0.d is true. Otherwise the run does
                // nothing.
                if (eventListener.this$0.d) {
                    ((androidx.media3.exoplayer.d_2.a_2) eventListener.a).this$0.y0(3, false);
                }
                break;
            }
        }
    }
}
