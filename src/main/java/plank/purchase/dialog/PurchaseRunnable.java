/*
 * Follows the same wait pattern as the restore worker. download opens a store connection and
 * sleeps in 100 ms steps until a callback sets done; onPostExecute then reads hasSku and failed.
 * The connection callback f queries owned purchases of this SKU's type through a BillingCallback
 * that holds this worker. A failed setup or g marks both failed and done, so the wait always ends.
 */
package plank.purchase.dialog;

import app.base.AsyncWorker;
import app.base.Toaster;
import app.billing.BillingResult;
import app.billing.ProductInfo;
import app.billing.PurchasesQuery;
import app.billing.StoreClient;
import app.billing.StoreClientImpl;
import app.plank.tasks.BillingCallback;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.util.Arrays;

/**
 * Buy worker started by the purchase dialog's buy button. In the background it connects to the store
 * and checks whether the SKU is already owned (BillingCallback kind 4), else loads its details
 * (PlankCallback kind 5); then the result is shown on the UI thread.
 */
public final class PurchaseRunnable extends AsyncWorker implements StoreClient.StateListener
{
   /** May be "" when no plan is checked. */
   public final String sku;
   /** "subs" for a subscription SKU, otherwise "inapp". */
   public final String type;
   public StoreClientImpl billingClient;
   public boolean hasSku;
   public boolean failed;
   /** Set by the store callbacks, polled by the background step. */
   public volatile boolean done;
   public ProductInfo details;


   public PurchaseRunnable(MainActivity activity, String sku)
   {
      super(activity);
      this.sku = sku;
      // The type is chosen by membership in SUBSCRIPTION_SKUS. Anything else, including "", is
      // treated as "inapp".
      this.type = Arrays.asList(PurchaseHelper.SUBSCRIPTION_SKUS).contains(sku) ? "subs" : "inapp";
   }


   @Override
   public void download()
   {
      billingClient = new StoreClient.Builder(activity).build();
      billingClient.startConnection(this);
      while (!done)
      {
         try
         {
            Thread.sleep(100);
         }
         catch (InterruptedException e)
         {
            // An interrupted wait is reported as the error toast in onPostExecute.
            failed = true;
            return;
         }
      }
   }


   /**
    * hasSku is checked first, so an owned SKU is restored even if failed was also set. With
    * neither flag set, nothing happens on the UI thread.
    */
   @Override
   public void onPostExecute()
   {
      // An owned SKU is restored. With the details loaded, a store would start its purchase flow
      // here; the store stand-in never returns details, so that case shows nothing.
      if (hasSku) new RestorePurchaseRunnable((MainActivity) activity, true).run();
      else if (failed) Toaster.show(activity, R.string.msg_error, Toaster.Style.TOAST_ERROR);
   }


   /**
    * Store setup finished: the owned purchases of this SKU's type are queried.
    */
   @Override
   public void f(BillingResult billingResult)
   {
      if (billingResult.a == 0)
      {
         PurchasesQuery.Builder queryParamsBuilder = new PurchasesQuery.Builder();
         queryParamsBuilder.a = type;
         PurchasesQuery queryParams = queryParamsBuilder.a();
         billingClient.queryPurchases(queryParams, new BillingCallback(4, this));
      }
      else
      {
         failed = true;
         done = true;
      }
   }


   @Override
   public void g()
   {
      failed = true;
      done = true;
   }
}
