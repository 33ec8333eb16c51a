/*
 * Handles three menu clicks, with the type of the dialog field decided by mode. Mode 0 closes the
 * settings dialog and opens this app's store listing. Mode 1 opens the profile dialog for the
 * given profile view. Any other mode closes the purchase dialog and hands a new billing manager to
 * a delayed runner on the UI thread.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialogs.ProfileDialog;
import app.dialogs.ProfileView;
import app.plank.support.DelayedActionRunner;

import com.belritor.plank.main.MainActivity;

import plank.purchase.dialog.BillingManager;
import plank.purchase.dialog.PurchaseDialog;
import prefs.PlankPrefs;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final RelativeLayout dialog;

    public MenuClickListener(RelativeLayout dialog, MainActivity activity, int mode) {
        this.mode     = mode;
        this.dialog   = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                SettingsDialog.SettingsContent settingsContent = (SettingsDialog.SettingsContent) dialog;
                Context context = activity;
                // The settings dialog closes before the store opens.
                settingsContent.owner.cancel();
                try {
                    // The app is marked as rated before the store opens, so the flag stays set
                    // even if both intents fail.
                    PlankPrefs.putInt(1, context, "app_rated");
                    String packageName = context.getPackageName();
                    try {
                        // The market scheme is tried first, then the web listing if no app handles
                        // it. Any other failure is swallowed.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e1) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                } catch (Exception ignored) {

                }
            }
            break;
            case 1: {
                final ProfileView profileView = (ProfileView) dialog;
                (new ProfileDialog(activity, profileView, true, null)).show();
            }
            break;
            default: {
                PurchaseDialog.ContentLayout refs = (PurchaseDialog.ContentLayout) dialog;
                refs.getDialog().cancel();
                BillingManager purchaseManager = new BillingManager(activity);
                // The runner gets action 3 and the new manager, and is posted to the UI thread.
                activity.runOnUiThread(new DelayedActionRunner(3, purchaseManager));
                break;
            }
        }
    }
}
