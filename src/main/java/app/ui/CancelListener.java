/*
 * Cancels the dialog it is attached to, whatever the button index.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * The negative button of DialogHelper's alerts: closes the dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
