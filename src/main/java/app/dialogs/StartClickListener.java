package app.dialogs;

import android.view.View;

import app.base.Screen;
import app.info.InfoDialog;
import com.belritor.plank.main.MainActivity;

/**
 * Запуск тренировки (mode == 0) или открытие информационного диалога
 *
 */
public final class StartClickListener implements View.OnClickListener {

	public final int action;
	public final MainActivity activity;

	/**
	 * Создать слушатель нажатий
	 *
	 * @param mode mode определяет поведение при нажатии
	 * @param activity главная активность с массивом вью и диалогов
	 */
	public StartClickListener(int mode, MainActivity activity) {
		this.action = mode;
		this.activity = activity;
	}

	/**
	 * Action on view click happens
	 *
	 * @param v где происходит щелчок
	 */
	@Override
	public void onClick(View v) {
		switch (action) {
            case 0:
			// Mode 0 starts a workout only when Screen.canStart allows it.
			if (Screen.canStart(activity)) {
				activity.beginTest(true);
			} break;
            default:
            	// Any mode other than 0 opens the info dialog.
            	new InfoDialog(activity).show();
		}
	}
}
