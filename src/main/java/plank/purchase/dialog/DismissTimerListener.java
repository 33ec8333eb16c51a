/*
 * Stops the dialog's countdown timer when the dialog is dismissed, and clears the field so a later
 * show starts a fresh Timer.
 */
package plank.purchase.dialog;

import android.content.DialogInterface;

public final class DismissTimerListener implements DialogInterface.OnDismissListener
{
   public final PurchaseDialog dialog;

   public DismissTimerListener(PurchaseDialog dialog) {this.dialog = dialog;}


   @Override
   public final void onDismiss(DialogInterface dialog)
   {
      PurchaseDialog that = this.dialog;
      // Null when ShowTimerListener found no time left at show.
      if (that.countdownTimer != null)
      {
         that.countdownTimer.cancel();
         that.countdownTimer = null;
      }
   }
}
