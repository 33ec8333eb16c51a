package app.dialogs;

import android.content.DialogInterface;

import app.nav.Navigator;

/**
 * Continues navigation when the workout complete dialog is cancelled
 */
public final class WorkoutCompleteCancelListener implements DialogInterface.OnCancelListener {

	public final WorkoutCompleteDialog owner;

	/**
	 * класс реагирующий на действие пользователя с закрыванием окна
	 * 
	 * @param owner сам диалог
	 */
	public WorkoutCompleteCancelListener (WorkoutCompleteDialog owner) {

		this.owner = owner;

	}

	/**
	 * Continue navigation
	 *
	 * @param dialog закрываемый диалог
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Every cancel continues navigation. This includes cancel() called from code, such as the
		// repeat button.
		Navigator.proceed(owner.activity);
	}

}
