/*
 * Shows a modal alert on the activity in the device-default alert theme. Title, message and the
 * negative button are each optional and left out when their id is -1. The positive button always
 * gets the caller's listener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belritor.plank.main.MainActivity;

public final class DialogHelper {
    public static void showAlert(MainActivity activity, int titleTextId, int messageTextId, int btnOkId, int btnNoId, DialogInterface.OnClickListener clickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        if (titleTextId != -1)
            builder.setTitle(titleTextId);
        if (messageTextId != -1)
            builder.setMessage(messageTextId);
        if (btnNoId != -1)
            builder.setNegativeButton(btnNoId, new CancelListener());
        builder.setPositiveButton(btnOkId, clickListener);
        // The dialog can't be cancelled by back or outside taps, so only its buttons close it.
        builder.setCancelable(false);
        builder.create().show();
    }
}
