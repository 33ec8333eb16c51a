/*
 * Turns a click into one of four link actions chosen by mode: the store's subscription page, a
 * fixed store listing, a clear-data confirmation, or the policy page. Each action uses the given
 * activity to start an intent or show a dialog.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public LinkClickListener(int mode, MainActivity activity) {
        this.mode    = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // Opens the store's subscription management for this app's own package name.
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 1: {
                // Tries the store app's market scheme first. If no activity can handle that
                // intent, the same listing opens as a web address.
                try {
                    Uri storeUri = Uri.parse("market://details?id=com.example.athletics.abs");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
                } catch (android.content.ActivityNotFoundException unused) {
                    Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.athletics.abs");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                }
                break;
            }
            case 2 : {
                // The confirmation has yes and no buttons. Only yes reaches DialogOptionListener
                // with mode 1.
                DialogHelper.showAlert(activity, R.string.tab_cleardata_confirm_title, R.string.tab_cleardata_confirm_message, R.string.btn_yes, R.string.btn_no,
                        new DialogOptionListener(1, activity));
                break;
            }
            // Any mode other than 0, 1 or 2 opens the policy page in whatever app handles the view
            // intent.
            default: {
                Uri policyUri = Uri.parse("https://vendor.example/policy/gp_plank_policy.html");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, policyUri));
            }
        }
    }
}
