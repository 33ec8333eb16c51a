/*
 * Timer task that, on each tick, hands a TaskRunner for its dialog to the activity's UI thread.
 */
package plank.purchase.dialog;

import app.plank.support.TaskRunner;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask
{
   public final PurchaseDialog dialog;

   public CountdownTask(PurchaseDialog dialog) {this.dialog = dialog;}


   @Override public final void run() { dialog.activity.runOnUiThread(new TaskRunner(8, this)); }
}
