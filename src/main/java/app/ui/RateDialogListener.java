/*
 * Handles two dialog buttons by kind. Kind 0 records the app as rated and closes the activity; any
 * other kind opens the system page for granting exact-alarm scheduling to this app.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belritor.plank.main.MainActivity;

import prefs.PlankPrefs;

public final class RateDialogListener
implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public RateDialogListener(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                Activity activity = this.activity;
                // The flag is stored before finish, so it is saved even though the activity is
                // closing.
                PlankPrefs.putInt(1, activity, "app_rated");
                dialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                dialog.cancel();
                Context context = this.activity;
                // Builds a "package:" URI from this app's package name, so the settings page opens
                // for this app.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                context.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", uri));
                return;
            }
        }
    }
}
