package app.dialogs;

import android.content.DialogInterface;

/**
 * Show listener for ProfileLockedDialog. It keeps the dialog but does nothing on show.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ProfileLockedDialog dialog;

    public DialogShowListener(final ProfileLockedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // Nothing to do when the dialog is shown.
    }
}
