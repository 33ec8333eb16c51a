/*
 * Handles a tap on the purchase dialog's partner-app button: it cancels the dialog reached through
 * the content layout, then has Screen open the store page for a fixed package id, using the
 * activity given at construction.
 */
package plank.purchase.dialog;

import android.view.View;

import app.base.Screen;

import com.belritor.plank.main.MainActivity;

/**
 * The purchase dialog's partner-app button: closes the dialog and opens the store page of the
 * partner app, the first more-apps entry. It unlocks nothing here.
 */
public final class TitanClickListener implements View.OnClickListener
{
   public final PurchaseDialog.ContentLayout layout;
   public final MainActivity activity;

   public TitanClickListener(PurchaseDialog.ContentLayout layout, MainActivity activity)
   {
      this.layout = layout;
      this.activity = activity;
   }


   @Override
   public final void onClick(View v)
   {
      layout.getDialog().cancel();
      Screen.openStorePage(activity, "com.belritor.titan");
   }
}
