/*
 * Holds the store SKU lists and two billing helpers. queryProducts turns a SKU array into one
 * product-details request of a given billing type, with the results going to a
 * BillingPriceCallback. isSubscriptionActive estimates expiry locally from the purchase time and
 * the period the SKU name implies.
 */
package plank.purchase.dialog;

import com.belritor.plank.main.MainActivity;

import app.billing.*;
import app.sync.BillingPriceCallback;

import java.util.ArrayList;
import java.util.Calendar;

public final class PurchaseHelper
{
   /**
    * Full-price and discount pairs for the 1-, 3- and 6-month and 1-year periods; the dialog only
    * offers the 1-month pair.
    */
   public static final String[] SUBSCRIPTION_SKUS = { "plank_1month_discount", "plank_1month", "plank_3month_discount", "plank_3month",
                                                      "plank_6month_discount", "plank_6month", "plank_1year_discount", "plank_1year" };
   public static final String[] LIFETIME_SKUS     = { "plank_pro_discount", "plank_pro" };


   public static void queryProducts(MainActivity activity, StoreClientImpl billingClient, String billingType, String[] skus)
   {
      ArrayList<ProductQuery.Item> queryProductDetailsParamsList =
            new ArrayList<ProductQuery.Item>();

      // One query item per SKU, all with the same product type.
      for (String sku: skus)
      {
         ProductQuery.Item.Builder builder1 = new ProductQuery.Item.Builder();
         builder1.productId = sku;
         builder1.productType = billingType;
         queryProductDetailsParamsList.add(builder1.build());
      }

      ProductQuery.Builder builder = new ProductQuery.Builder();
      builder.setProductList(queryProductDetailsParamsList);
      if (builder.productList == null)
      {
         throw new IllegalArgumentException("Product list must be set to a non empty list.");
      }

      billingClient.queryProductDetails(new ProductQuery(builder), new BillingPriceCallback(billingType, activity));
   }


   public static boolean isSubscriptionActive(String sku, long purchaseTime)
   {
      Calendar safetyCalendar = Calendar.getInstance();
      safetyCalendar.setTimeInMillis(purchaseTime);


      // Calendar.add clamps the day, so one month after the 31st ends on the last day of a shorter
      // month.
      if ("plank_1month".equals(sku) || "plank_1month_discount".equals(sku)) safetyCalendar.add(Calendar.MONTH, 1);
      else if ("plank_3month".equals(sku) || "plank_3month_discount".equals(sku)) safetyCalendar.add(Calendar.MONTH, 3);
      else if ("plank_6month".equals(sku) || "plank_6month_discount".equals(sku)) safetyCalendar.add(Calendar.MONTH, 6);
      else if ("plank_1year".equals(sku) || "plank_1year_discount".equals(sku)) safetyCalendar.add(Calendar.YEAR, 1);
      else return true;

      // Inclusive, so a subscription is still active at the exact expiry millisecond.
      return System.currentTimeMillis() <= safetyCalendar.getTimeInMillis();
   }
}
