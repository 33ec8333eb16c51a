/*
 * Handles one purchase-query answer for one type. On failure it only marks a worker. On success it
 * clears and then sets the prefs flags and reports ownership back. During a restore, two instances
 * share one worker, one per type, and the "inapp" answer ends the worker's wait.
 */
package plank.purchase.dialog;

import android.content.Context;

import app.billing.BillingResult;
import app.billing.Purchase;
import app.billing.PurchaseListener;

import prefs.PlankPrefs;

import java.util.List;

/**
 * Purchases listener, despite its name: rewrites the purchase flag of every SKU of one type from the
 * store's answer. With a restore worker it also tells the worker what is owned; without one (the
 * startup refresh, f0_2) it only writes the flags.
 */
public final class SkuDetailsCallback implements PurchaseListener
{
   public final BillingManager manager;
   public final String[]       skus;
   public final Context        context;
   public final String         type;


   public SkuDetailsCallback(BillingManager manager, String[] skus, Context context, String type)
   {
      this.manager = manager;
      this.skus = skus;
      this.context = context;
      this.type = type;
   }


   @Override
   public void onPurchasesLoaded(BillingResult billingResult, List<Purchase> purchases)
   {
      // No prefs are written on failure, so the stored flags keep their previous values.
      if (billingResult.a != 0)
      {
         // manager is null outside a restore. A failure then has no worker to mark.
         if (manager != null)
         {
            manager.billingUnavailable = true;
            manager.purchasesLoaded = true;
         }
         return;
      }

      // Every SKU of this type is cleared first, so a product missing from the answer ends up false.
      for (String sku : skus) PlankPrefs.setIabSku(context, sku, false);
      // Each purchase can list several products, and each one is checked on its own.
      for (Purchase purchase : purchases)
      {
         // A product is set true even when it is not in skus, so the clearing above only covers
         // this type's listed SKUs.
         for (String product : purchase.a())
         {
            // Subscriptions only count while still active; one-time purchases always count.
            if ("inapp".equals(type) || PurchaseHelper.isSubscriptionActive(product, purchase.c.optLong("purchaseTime")))
            {
               PlankPrefs.setIabSku(context, product, true);
               if (manager != null)
               {
                  if ("subs".equals(type)) manager.subscriptionOwned = true;
                  else manager.lifetimeOwned = true;
               }
            }
         }
      }
      // The restore worker queries "inapp" second, so its answer ends the wait.
      if (manager != null && "inapp".equals(type)) manager.purchasesLoaded = true;
   }
}
