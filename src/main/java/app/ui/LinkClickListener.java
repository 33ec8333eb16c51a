package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Modes: 0 opens the subscriptions page for this package, 1 opens another app's store listing, 2
 * asks to confirm clearing data, and any other mode opens the policy page.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity context;

    public LinkClickListener(int mode, MainActivity activity) {
        this.mode    = mode;
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Context originalContext = context;
                Context context = originalContext;
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.getPackageName());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 1: {
                Context context2 = context;
                try {
                    // Tries the store app first, then falls back to the web listing.
                    Uri uri2 = Uri.parse("market://details?id=com.example.athletics.abs");
                    context2.startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                } catch (android.content.ActivityNotFoundException unused) {
                    Uri uri3 = Uri.parse("https://play.google.com/store/apps/details?id=com.example.athletics.abs");
                    context2.startActivity(new Intent(Intent.ACTION_VIEW, uri3));
                }
                break;
            }
            case 2 : {
                MainActivity activity = (MainActivity) this.context;
                // The confirmation has yes and no buttons. Only yes reaches OptionDialogListener
                // with mode 1.
                DialogHelper.showAlert(activity, R.string.tab_cleardata_confirm_title, R.string.tab_cleardata_confirm_message, R.string.btn_yes, R.string.btn_no,
                        new DialogOptionListener(1, activity));
                break;
            }
            default: {
                MainActivity activity = (MainActivity) this.context;
                Uri uri5 = Uri.parse("https://vendor.example/policy/gp_plank_policy.html");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri5));
            }
        }
    }
}
