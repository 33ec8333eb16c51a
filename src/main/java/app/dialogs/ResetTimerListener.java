/*
 * Resets the workout timer when its dialog button is clicked: it clears the stored test value,
 * sets the display to zero, and marks the layout as stopped.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.belritor.plank.R;

import prefs.PlankPrefs;

public final class ResetTimerListener implements DialogInterface.OnClickListener {
	public final WorkoutTimerLayout owner;
	
	public ResetTimerListener(WorkoutTimerLayout owner) { this.owner = owner; }
	
	@Override public void onClick(DialogInterface dialog, int which) {
		var activity = owner.activity;
		// The value is zeroed in preferences as well, so the reset isn't undone by stored state.
		PlankPrefs.putInt(0, activity, "state_test_value");
		owner.timerView.setTime(0);
		owner.running = false;
		owner.actionButton.setText(R.string.btn_start);
		dialog.cancel();
	}
}
