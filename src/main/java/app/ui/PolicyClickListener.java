/*
 * Handles the settings policy row. When consent was given, it closes settings and shows the
 * privacy dialog. Otherwise it opens the policy page in a viewer app.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritor.plank.main.MainActivity;

import app.privacy.PrivacyDialog;

public final class PolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SettingsDialog.SettingsContent dialog;
    public final boolean hasConsent;

    public PolicyClickListener(SettingsDialog.SettingsContent dialog, boolean hasConsent, MainActivity activity) {
        this.dialog     = dialog;
        this.hasConsent = hasConsent;
        this.activity   = activity;
    }

    @Override
    public void onClick(View v) {
        // hasConsent is fixed when settings is built, the same flag that chose the row's label.
        if (hasConsent) {
            dialog.owner.cancel();
            (new PrivacyDialog(activity)).show();
        }
        else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/policy/gp_plank_policy.html")));
        }
    }
}
