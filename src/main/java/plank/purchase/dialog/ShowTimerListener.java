/*
 * Starts the countdown Timer each time the dialog is shown, unless the promotion has exactly zero
 * time left.
 */
package plank.purchase.dialog;

import android.content.DialogInterface;

import promo.TrialTimer;

import java.util.Timer;

public final class ShowTimerListener implements DialogInterface.OnShowListener
{
   public final PurchaseDialog dialog;

   public ShowTimerListener(PurchaseDialog dialog) {this.dialog = dialog;}


   @Override
   public final void onShow(DialogInterface dialog)
   {
      PurchaseDialog that = this.dialog;
      if (TrialTimer.remaining(that.activity) == 0) return;
      that.countdownTimer = new Timer();
      // The first tick runs at once, then every 1000 ms on the Timer's thread.
      that.countdownTimer.scheduleAtFixedRate(new CountdownTask(that), 0, 1000);
   }
}
