/*
 * Dialog button handler that records the rating, leaves for the store page and then ends the
 * activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.belritor.plank.main.MainActivity;

import app.base.Screen;

import prefs.PlankPrefs;

/**
 * "Rate now" of the rate prompt on leaving: marks the app rated, opens its store page and closes
 * the activity, as the prompt's other buttons do.
 */
public final class RateNowListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is written first, so it is stored even if opening the store page fails.
        PlankPrefs.putInt(1, activity, "app_rated");
        dialog.dismiss();
        // Any exception from opening the store is swallowed, so finish always runs afterward.
        try {
            Screen.openStorePage(activity, activity.getPackageName());
        } catch (Exception ignored) {
        }
        activity.finish();
    }
}
