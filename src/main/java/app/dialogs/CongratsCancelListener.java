/*
 * When the congratulations dialog is cancelled, this opens a new LevelDialog built with 1, reading
 * the owner's activity at cancel time.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CongratsCancelListener implements DialogInterface.OnCancelListener
{
    public final CongratsDialog owner;
    
    public CongratsCancelListener(final CongratsDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        new LevelDialog(1, this.owner.activity).show();
    }
}
