package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belritor.plank.main.MainActivity;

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
        PlankPrefs.putInt(1, activity, "app_rated");
        dialog.dismiss();
        String packageName = activity.getPackageName();
        try {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception ignored) {
        }
        activity.finish();
    }
}
