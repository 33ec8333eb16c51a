/*
 * Dialog button listener holding a test total fixed at creation, which it passes to the owner's
 * activity through saveTestResult.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class SaveTestResultListener implements DialogInterface.OnClickListener {
	public final WorkoutTimerLayout owner;
	public final int total;

	public SaveTestResultListener(WorkoutTimerLayout owner, int total) {
		this.owner = owner; this.total = total;
	}
	/**
	 * Saves the test total this listener was built with, whatever button was pressed, then closes the
	 * dialog.
	 */
	@Override public void onClick(DialogInterface dialog, int which) {
		// The activity is read from owner at click time.
		owner.activity.saveTestResult(total); 
		dialog.cancel();
	}
}
