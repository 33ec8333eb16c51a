package plank.purchase.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
      String packageName = "com.belritor.titan";
      try
      {
         // The market: scheme needs a store app. Without one, the web page is tried.
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
      }
      catch (ActivityNotFoundException e)
      {
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
      }
   }
}
