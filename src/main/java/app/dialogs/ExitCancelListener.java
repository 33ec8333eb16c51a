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

	public final int levelDiff;
	public final MainActivity activity;

	/**
	 * Create listener
	 *
	 * @param levelDiff значение для диалога повышения уровня, 0 если его нет
	 * @param activity Хранящая окна главная Activity
	 */
	public ExitCancelListener(int levelDiff, MainActivity activity) {
		this.levelDiff = levelDiff;
		this.activity = activity;
	}

	/**
	 * Listener action
	 *
	 * @param dialog диалоговое окно, которое мы закрываем переданное интерфейсом
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// A non-zero levelDiff shows the level-up dialog instead of continuing navigation.
		if (levelDiff != 0) {
			new LevelDialog(levelDiff, activity).show();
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
