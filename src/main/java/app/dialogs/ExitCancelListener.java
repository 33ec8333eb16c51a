package app.dialogs;

import android.content.DialogInterface;

import app.model.ExerciseKind;
import app.model.Program;
import app.nav.Navigator;
import com.belritor.plank.main.MainActivity;
import prefs.PlankPrefs;

/**
 * If dialog is canceled show the level up dialog, or continue navigation unless the plan is at its first day
 *
 */
public final class ExitCancelListener implements DialogInterface.OnCancelListener {

	public final int mode;
	public final MainActivity activity;

	/**
	 * Create listener
	 *
	 * @param mode значение для диалога повышения уровня, 0 если его нет
	 * @param activity Хранящая окна главная Activity
	 */
	public ExitCancelListener(int mode, MainActivity activity) {
		this.mode = mode;
		this.activity = activity;
	}

	/**
	 * Listener action
	 *
	 * @param dialog диалоговое окно, которое мы закрываем переданное интерфейсом
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// A non-zero mode shows the level-up dialog instead of continuing navigation.
		if (mode != 0) {
			new LevelDialog(mode, activity).show();
		} else {
			Program profile = PlankPrefs.getSelectedProfile(activity, ExerciseKind.PLANK);
			int currentWeek = PlankPrefs.getCurrentWeek(activity, profile);
			int currentDay = PlankPrefs.getCurrentDay(activity, profile);
			// Navigation is skipped only at week 1, day 1. Every other position proceeds.
			if (!((currentWeek == 1) && (currentDay == 1))) {
				Navigator.proceed(activity);
			}
		}
	}
}
