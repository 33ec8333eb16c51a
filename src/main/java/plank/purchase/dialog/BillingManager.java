/*
 * Runs a restore as an AsyncWorker. download starts the store connection and then waits on
 * purchasesLoaded, which the store callbacks set; onPostExecute then acts on the outcome. The
 * connection callback f starts two purchase queries, each with a SkuDetailsCallback that writes
 * the prefs flags and sets the owned flags on this worker. g and an interrupted wait both end the
 * restore as an error.
 */
package plank.purchase.dialog;

import app.base.AsyncWorker;
import app.base.Toaster;
import app.billing.BillingResult;
import app.billing.PurchasesQuery;
import app.billing.StoreClient;
import app.billing.StoreClientImpl;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

/**
 * Restore worker started by the purchase dialog's restore button. In the background it connects to
 * the store and rewrites the purchase flags of every SKU (SkuDetailsCallback); then the profile
 * panel is refreshed on the UI thread.
 */
public final class BillingManager extends AsyncWorker implements StoreClient.StateListener
{
   public StoreClientImpl billingClient;
   /** Set once both purchase queries have answered, or the store failed; polled by the background step. */
   public volatile boolean purchasesLoaded;
   public boolean billingUnavailable;
   public boolean subscriptionOwned;
   public boolean lifetimeOwned;


   public BillingManager(MainActivity activity)
   {
      super(activity);
   }


   @Override
   public void download()
   {
      billingClient = new StoreClient.Builder(activity).build();
      billingClient.startConnection(this);
      // The flag is polled every 100 ms. purchasesLoaded is volatile, so this thread sees a write
      // made on a callback thread. The loop ends only through a callback setting the flag or an
      // interrupt.
      while (!purchasesLoaded)
      {
         try
         {
            Thread.sleep(100);
         }
         catch (InterruptedException e)
         {
            billingUnavailable = true;
            return;
         }
      }
   }


   @Override
   public void onPostExecute()
   {
      // One owned product of either kind is enough: the restore is passed true when either query
      // found an owned, still-counted purchase.
      if (billingUnavailable) Toaster.show(activity, R.string.msg_error, Toaster.Style.TOAST_ERROR);
      else new RestorePurchaseRunnable((MainActivity) activity, subscriptionOwned || lifetimeOwned).run();
   }


   @Override
   public void f(final BillingResult billingResult)
   {
      // Any nonzero response code marks purchases as loaded and billing as unavailable, the same
      // state g() sets.
      if (billingResult.a != 0)
      {
         purchasesLoaded = true;
         billingUnavailable = true;
      }
      else
      {
         // Both owned flags are cleared before the queries, so only this answer's purchases can
         // set them.
         subscriptionOwned = false;
         lifetimeOwned = false;
         final PurchasesQuery.Builder builder = new PurchasesQuery.Builder();
         builder.a = "subs";
         // Subscriptions and one-time products are queried separately, each with its own
         // callback.
         billingClient.queryPurchases(builder.a(), new SkuDetailsCallback(this, PurchaseHelper.SUBSCRIPTION_SKUS, activity, "subs"));
         final PurchasesQuery.Builder builder2 = new PurchasesQuery.Builder();
         builder2.a = "inapp";
         billingClient.queryPurchases(builder2.a(), new SkuDetailsCallback(this, PurchaseHelper.LIFETIME_SKUS, activity, "inapp"));
      }
   }


   @Override
   public void g()
   {
      purchasesLoaded = true;
      billingUnavailable = true;
   }
}
