/*
 * Runnable that calls the activity's resetTest and, only when showSuccess is set, shows a success
 * toast saying purchases were recovered.
 */
package plank.purchase.dialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.Toaster;

public final class RestorePurchaseRunnable implements Runnable
{
   public final MainActivity activity;
   /**
    * False for silent runs, which show no toast.
    */
   public final boolean      showSuccess;


   public RestorePurchaseRunnable(MainActivity activity, boolean showSuccess)
   {
      this.activity = activity;
      this.showSuccess = showSuccess;
   }

   @Override
   public final void run()
   {
      final MainActivity activity = this.activity;
      activity.resetTest();
      if (showSuccess) Toaster.show(activity, R.string.purchase_msg_recovered, Toaster.Style.TOAST_SUCCESS);
   }
}
