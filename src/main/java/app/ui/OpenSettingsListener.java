package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belritor.plank.main.MainActivity;

/**
 * Dialog click listener that closes the dialog and opens this app's system settings page.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {

    // Reference to the activity that will open the app settings.
    public final MainActivity activity;

    public OpenSettingsListener(MainActivity activity) {
        // Store the activity reference for later use in onClick().
        this.activity = activity;
    }

    /**
     * Every button of the dialog leads here; which is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uri.fromParts gives package:<name>, the form the application details settings action
        // expects.
        Context context = activity;

        // Dismiss the dialog.
        dialog.cancel();
        // Launch Android's settings screen for this app.
        context.startActivity(
                new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)
                )
        );
    }
}
