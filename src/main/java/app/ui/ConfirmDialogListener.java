/*
 * Confirms one of two actions. Kind 0 (target a MainPager) abandons the running test or workout;
 * other kinds (target a ProfileView) delete the selected custom profile. The target is cast to the
 * type its kind expects, so a mismatched pair fails with ClassCastException. Abandoning stops any
 * running services, zeroes the saved state keys in PlankPrefs and refreshes the header, the week
 * tab and navigation. Deleting resets the program's stored progress, removes it from the custom
 * list and selects the previous entry.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.dialogs.ProfileView;
import app.plank.support.JumpCounterService;
import app.plank.support.TaskRunner;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;
import com.belritor.plank.services.WorkoutTimerService;
import app.model.ExerciseKind;
import app.model.Program;
import app.nav.Navigator;
import prefs.PlankPrefs;
import app.model.ProgramStore;

import java.util.ArrayList;

public final class ConfirmDialogListener
implements DialogInterface.OnClickListener {
    public final ViewGroup target;
    public final int kind;

    public ConfirmDialogListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                MainPager mainPager = (MainPager)this.target;
                MainActivity mainActivity = mainPager.activity;
                // isTestState decides which set of state keys is cleared and which timer service
                // is stopped.
                if (mainPager.isTestState()) {
                    if (JumpCounterService.running) {
                        JumpCounterService.requestStop(mainActivity);
                    }
                    // The stopping flag keeps a second confirmation from scheduling another stop;
                    // the TaskRunner runs 1.5 s later on the main thread.
                    if (TestTimerService.running && !TestTimerService.stopping) {
                        TestTimerService.stopping = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(2, mainActivity), 1500L);
                    }
                    PlankPrefs.putInt(0, mainActivity, "state_test_started");
                    PlankPrefs.putInt(0, mainActivity, "state_test_value");
                    WorkoutPage workoutPage = mainActivity.homeLayout.summaryPage;
                    workoutPage.header.showRunning();
                    workoutPage.pager.weekTab.reload();
                    Navigator.refresh(mainActivity);
                } else {
                    if (JumpCounterService.running) {
                        JumpCounterService.requestStop(mainActivity);
                    }
                    // Same pattern for the workout timer: the flag is set at once and the stop
                    // task runs 1.5 s later.
                    if (WorkoutTimerService.isRunning() && WorkoutTimerService.running) {
                        WorkoutTimerService.stopping = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(0, mainActivity), 1500L);
                    }
                    // Every saved workout key is reset, including the space-separated log of
                    // values done, which becomes empty.
                    PlankPrefs.putInt(0, mainActivity, "state_workout_started");
                    PlankPrefs.putInt(0, mainActivity, "state_workout_day");
                    PlankPrefs.putString(mainActivity, "state_workout_actual_work", "");
                    PlankPrefs.putInt(0, mainActivity, "state_workout_rep_num");
                    PlankPrefs.putInt(0, mainActivity, "state_workout_value");
                    PlankPrefs.putInt(0, mainActivity, "state_workout_actual_value");
                    PlankPrefs.putInt(0, mainActivity, "service_workout_complete");
                    WorkoutPage workoutPage = mainActivity.homeLayout.summaryPage;
                    workoutPage.header.showRunning();
                    workoutPage.pager.weekTab.reload();
                    Navigator.refresh(mainActivity);
                }
                dialog.cancel();
                return;
            }
            default: {
                ProfileView profileView = (ProfileView)this.target;
                // Read before anything is reloaded, since selectedIndex refers to the old list.
                Program selected = profileView.profiles.get(profileView.selectedIndex);
                MainActivity mainActivity = profileView.activity;
                ExerciseKind exerciseKind = profileView.kind;
                // Runs even for a built-in program; in that case no custom entry matches below,
                // and the list is saved unchanged.
                PlankPrefs.resetProfile(mainActivity, exerciseKind, selected);
                ArrayList customPrograms = ProgramStore.loadCustom(mainActivity, exerciseKind);
                for (int index = 0; index < customPrograms.size(); index++) {
                    Program program = (Program)customPrograms.get(index);
                    // Matched by id, and only the first match is removed; the break also avoids
                    // index shifts from removing during the loop.
                    if (selected.id == program.id) {
                        customPrograms.remove(index);
                        break;
                    }
                }
                ProgramStore.saveCustom(mainActivity, exerciseKind, customPrograms);
                profileView.profiles = ProgramStore.loadAll(mainActivity, profileView.kind);
                // The list is now one shorter, so the previous entry is selected; deleting the
                // item at index 3, for example, selects index 2.
                profileView.selectProfile(profileView.selectedIndex - 1, true);
                dialog.cancel();
                return;
            }
        }
    }
}
