/*
 * Builds a plain-text share message from one finished workout's total and passes it to the system
 * share chooser. The total is fixed when the listener is built, so each listener always shares the
 * same result. Every tap rebuilds the message from string resources, so it follows the current
 * language. The message is the share text with its %% placeholder filled, then the app name in
 * quotes, then the store page of the installed package.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import app.plank.tasks.StringHelper;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Поделиться достижением
 *
 */
public final class WorkoutShareClickListener implements View.OnClickListener {

	public final WorkoutCompleteDialog.WorkoutCompleteLayout parent;

	/**
	 * Written into the message as its plain decimal digits with no time formatting, so 90 appears
	 * as "90".
	 */
	public final int total;
	/**
	 * Supplies the string resources, the package name and the startActivity call that opens the
	 * chooser.
	 */
	public final MainActivity activity;

	/**
	 * Слушатель нажатий кнопки ответить
	 * 
	 * @param parent так как класс WorkoutCompleteDialog.WorkoutCompleteLayout не статичный
	 * @param total итоговое значение тренировки
	 * @param activity главная активность с массивом вью и диалогов
	 */
	public WorkoutShareClickListener(WorkoutCompleteDialog.WorkoutCompleteLayout parent, int total, MainActivity activity) {
		this.parent = parent;
		this.total = total;
		this.activity = activity;
	}

	/**
	 * Action on view click happens
	 *
	 * @param v откуда
	 */
	@Override
	public void onClick(View v) {
		// The raw integer replaces the %% placeholder in the share text.
		String totalProgress = String.valueOf(total);
		String sharingText = activity.getString(R.string.dialog_levelup_share_text_plank);
		// The message is the built text, then a space and the app name in quotes, then a newline
		// and the store page for this package. With text "did %%" and total 90, it reads `did 90
		// "<app name>"` followed by the store line.
		String sharingMessage = StringHelper.builder(
				StringHelper.builder(
					StringHelper.builder().append(sharingText.replace("%%", totalProgress)).toString(),
					" \"").
                    append(activity.getString(R.string.app_name)).
                    append("\"").toString(),
				"\nhttps://play.google.com/store/apps/details?id=").
					append(activity.getPackageName()).toString();
		// The title shown at the top of the chooser.
		String shareTitle = activity.getResources().getString(R.string.share_app);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// Plain text lets any app that accepts text receive the share.
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);

		// The chooser asks the user to pick a target each time.
		activity.startActivity(Intent.createChooser(sharingIntent, shareTitle));
	}
}
