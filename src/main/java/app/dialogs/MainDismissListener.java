/*
 * When a level dialog is dismissed, goes back to the main screen, unless any in-app purchase has
 * been recorded.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.nav.Navigator;
import prefs.PlankPrefs;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
	public final LevelDialog owner;
	
	public MainDismissListener(LevelDialog owner) { this.owner = owner; }

	@Override public void onDismiss(DialogInterface dialog) {
		var activity = owner.activity;
		if (PlankPrefs.hasAnyIabPurchase(activity)) return;
		Navigator.goToMain(activity);
	}
}
