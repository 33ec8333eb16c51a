/*
 * Handles the buy button: reads which plan radio is checked, picks the matching SKU (full price or
 * discounted), cancels the dialog and queues a PurchaseRunnable for that SKU on the UI thread.
 */
package plank.purchase.dialog;

import android.view.View;

import app.plank.support.DelayedActionRunner;

import com.belritor.plank.main.MainActivity;

public final class PurchaseClickListener implements View.OnClickListener
{
   public final PurchaseDialog.ContentLayout contentLayout;
   public final boolean discounted;
   public final MainActivity activity;

   public PurchaseClickListener(PurchaseDialog.ContentLayout contentLayout, boolean discounted, MainActivity activity)
   {
      this.contentLayout = contentLayout;
      this.discounted = discounted;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v)
   {
      final PurchaseDialog dialog = contentLayout.getDialog();

      String sku = "";
      // The SKU stays empty when neither radio is checked; discounted mirrors activePromotion, so
      // the SKU matches the prices the dialog showed.
      if (dialog.monthlyRadio.isChecked()) sku = discounted ? "plank_1month_discount" : "plank_1month";
      else if (dialog.lifetimeRadio.isChecked()) sku = discounted ? "plank_pro_discount" : "plank_pro";

      dialog.cancel();

      activity.runOnUiThread(new DelayedActionRunner(3, new PurchaseRunnable(activity, sku)));
   }
}
