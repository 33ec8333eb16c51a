/*
 * Dispatches a click to one of four actions chosen by the action code given at construction; each
 * action casts the shared target layout to the type that code expects. Code 0 closes the
 * profile-locked dialog and opens a locale-dependent video. Code 1 opens a value entry dialog,
 * code 2 calls updateState on a reminder day row, and any other value dismisses the purchase
 * dialog.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.belritor.plank.R;

import app.reminder.DayRowLayout;
import plank.purchase.dialog.PurchaseDialog;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final RelativeLayout target;

    public ClickHandler(final RelativeLayout target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        RelativeLayout layout = this.target;
        // The target must be the layout type that matches the action code, otherwise the cast in
        // that branch throws ClassCastException.
        switch (this.action) {
            case 0:
                final ProfileLockedDialog.ProfileLockedLayout lockedLayout = (ProfileLockedDialog.ProfileLockedLayout) layout;
                ProfileLockedDialog dialog = lockedLayout.owner;
                dialog.cancel();
                Context ctx = dialog.activity;
                String locale = ctx.getString(R.string.locale);
                String videoId;
                // Only the RU and UK locale strings select the second video; every other value,
                // including an unexpected one, gets the first.
                if (!"RU".equals(locale) && !"UK".equals(locale)) {
                    videoId = "5FcSez-moB0";
                } else {
                    videoId = "p8_NrWESmJo";
                }

                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));

                // Prefer the YouTube app, fall back to the browser
                try {
                    ctx.startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    ctx.startActivity(webIntent);
                }
                break;
            case 1:
                final ValueHolder valueHolder = (ValueHolder) layout;
                (new ValueEntryDialog(valueHolder.activity, valueHolder)).show();
                break;
            case 2:
                final DayRowLayout.DayView dayRow = (DayRowLayout.DayView) layout;
                dayRow.updateState();
                break;
            default:
                // Every code other than 0, 1 and 2 lands here, so a new code must add its own case
                // above this default.
                final PurchaseDialog.ContentLayout panel = (PurchaseDialog.ContentLayout) layout;
                PurchaseDialog purchaseDialog = panel.getDialog();
                purchaseDialog.dismiss();
        }

    }
}
