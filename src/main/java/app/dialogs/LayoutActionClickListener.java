/*
 * One click listener serves three screens, picked by the mode fixed at construction. onClick
 * dispatches to a private handler, which casts layout to the view type it expects. Repeating
 * closes the completion dialog, then rewrites the plank program's stored history and day state
 * through PlankPrefs and redraws the home layout. Deleting a profile goes through a confirmation
 * alert. Pausing flips the stored service_is_paused flag and relabels the button.
 */
package app.dialogs;

import android.view.View;
import android.widget.RelativeLayout;

import app.base.Toaster;
import app.model.ExerciseKind;
import app.model.Program;
import app.ui.ConfirmDialogListener;
import app.ui.DialogHelper;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.WorkoutTimerService;
import prefs.PlankPrefs;

import java.util.ArrayList;

/**
 * Повтор тренировки (mode == 0), удаление профиля (mode == 1) или пауза таймера (иначе)
 *
 */
public final class LayoutActionClickListener implements View.OnClickListener {

	/**
	 * Mode 0 repeats and 1 deletes; every other value pauses. The layout passed in must match the
	 * type that the chosen handler casts to.
	 */
	public final int action;
	public final RelativeLayout layout;
	public final MainActivity activity;

	/**
	 * Слушатель действий пользователя на экране
	 * 
	 * @param layout layout в нем одноимённая кнопка
	 * @param activity главная активность с массивом вью и диалогов
	 * @param mode выбирает поведение в зависимости от mode
	 */
	public LayoutActionClickListener(RelativeLayout layout, MainActivity activity, int mode) {
		this.action = mode;
		this.layout = layout;
		this.activity = activity;
	}

	/**
	 * The layout must be a WorkoutCompleteLayout, or the cast throws.
	 */
	private void repeatWorkout() {
		WorkoutCompleteDialog.WorkoutCompleteLayout completeLayout = (WorkoutCompleteDialog.WorkoutCompleteLayout) layout;
		// cancel() runs the dialog's cancel listener, so navigation proceeds before the history is
		// rolled back below.
		completeLayout.dialog.cancel();
		// History and day state are read for the selected profile of the PLANK kind only.
		Program program = PlankPrefs.getSelectedProfile(activity, ExerciseKind.PLANK);
		// The history list is read, trimmed and written back whole, so the stored copy changes
		// only at setWorkoutHistory.
		ArrayList workoutHistory = PlankPrefs.getWorkoutHistory(activity, program);
		// This drops the newest entry. The history must not be empty, or remove(-1) throws.
		workoutHistory.remove(workoutHistory.size() - 1);
		PlankPrefs.setWorkoutHistory(activity, program, workoutHistory);
		int currentDay = PlankPrefs.getCurrentDay(activity, program);
		// The done flag is read for the current day before anything changes, and it only decides
		// the day-3 case below.
		boolean isDayDone = PlankPrefs.isWorkoutDayDone(activity, program, currentDay);
		// Day 3 that is already done stays at 3. Any other value steps back one: 5 gives 4, 3 not
		// done gives 2, and 1 gives 0.
		int newDay = (currentDay == 3) && isDayDone ? 3 : currentDay - 1;
		// Clear the done flag and the recorded result before moving the current day onto it.
		PlankPrefs.setWorkoutDayDone(activity, program, newDay, false);
		PlankPrefs.setWorkoutDayActual(activity, program, newDay, "");
		PlankPrefs.setCurrentDay(activity, program, newDay);
		// Redraw the main view so it shows the rolled-back day.
		activity.homeLayout.resetToWeek();
	}

	private void deleteProfile() {
		// The layout must be a ProfileView, or the cast throws.
		ProfileView profileView = (ProfileView) layout;
		// The default profile cannot be deleted; only a toast is shown.
		if (profileView.profiles.get(
			profileView.selectedIndex).builtIn) { // default profile check
			Toaster.show(
				activity,
				activity.getString(R.string.msg_delete_default),
				Toaster.Style.TOAST_DEFAULT);
		} else {
			// Deletion goes through a confirmation alert, which is handled by
			// ConfirmDialogListener with mode 1.
			DialogHelper.showAlert(profileView.activity,
				R.string.dlg_delete_title,
				R.string.dlg_delete_msg,
				R.string.btn_delete_profile,
				R.string.btn_cancel,
				new ConfirmDialogListener(profileView, 1));
		}
	}

	private void togglePause() {
		// The cast throws unless this listener was built with a WorkoutView.
		WorkoutView workoutView = (WorkoutView) layout;
		// Nothing changes unless the timer service is running.
		if (WorkoutTimerService.isRunning()) {
			// The pause flag is stored as 1 or 0, and a missing value counts as 0.
			boolean isPaused = PlankPrefs.getInt(0, activity, "service_is_paused") == 1;
			// Writes 1 when the old value was 0 or missing, and 0 when it was 1. Any other stored
			// number counts as not paused and becomes 1.
			PlankPrefs.putInt(!isPaused ? 1 : 0, activity, "service_is_paused");
			// isPaused holds the old state, so the label names the next action: after pausing it
			// reads "resume".
			workoutView.pauseButton.setText(isPaused ? R.string.btn_pause : R.string.btn_resume);
		}
	}

	/**
	 * Action on view click happens
	 *
	 * @param v откуда
	 */
	@Override
	public void onClick(View v) {
		// Each handler casts layout itself, so a mismatched mode and layout fails only when the
		// view is clicked.
		switch (action) {
			case 0:
				repeatWorkout();
				break;
			case 1:
				deleteProfile();
				break;
            // Any action other than 0 or 1 toggles the pause.
            default: // 2
            	togglePause();
		}
	}
}
