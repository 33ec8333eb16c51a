/*
 * Refreshes the stored ownership flags for a purchase dialog's SKUs from a loaded purchase list,
 * then either finishes the dialog or asks for product details of its one SKU. The target must be a
 * PurchaseRunnable, and this callback writes its hasSku, failed and done fields. Done is set on
 * every path except the one that hands off to a product-details query, which sets it later.
 */
package app.plank.tasks;

import android.content.Context;

import app.billing.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.billing.BillingResult;
import app.billing.ProductQuery;
import app.billing.PurchaseListener;
import prefs.PlankPrefs;
import plank.purchase.dialog.PurchaseRunnable;
import plank.purchase.dialog.PurchaseHelper;

public final class BillingCallback implements PurchaseListener {
    public final int kind;
    public final Object target;

    public BillingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPurchasesLoaded(BillingResult billingResult, List purchases) {
        PurchaseRunnable dialog = (PurchaseRunnable) this.target;
        if (billingResult.a == 0) {
            String[] skus = "subs".equals(dialog.type)
                    ? PurchaseHelper.SUBSCRIPTION_SKUS
                    : PurchaseHelper.LIFETIME_SKUS;
            // Every SKU of the dialog's type is cleared first, so a SKU no longer returned, or a
            // subscription no longer active, ends up false. Clearing after the loop below would
            // wipe the flags that loop sets.
            int count = skus.length;
            int index = 0;
            while (index < count) {
                String sku = skus[index];
                PlankPrefs.setIabSku(dialog.activity, sku, false);
                index++;
            }
            // Each product of each purchase is checked, so one purchase carrying several products
            // can mark several SKUs.
            for (Purchase purchase : (List<Purchase>) purchases) {
                List<String> products = purchase.a();
                int productCount = products.size();
                for (int position = 0; position < productCount; position++) {
                    String product = products.get(position);
                    // Subscriptions only count while still active; one-time purchases always count
                    if ("inapp".equals(dialog.type)
                            || PurchaseHelper.isSubscriptionActive(
                                    product, purchase.c.optLong("purchaseTime"))) {
                        PlankPrefs.setIabSku(dialog.activity, product, true);
                        if (product.equals(dialog.sku)) {
                            dialog.hasSku = true;
                        }
                    }
                }
            }
            // An owned SKU finishes the dialog at once as a success, with no details query.
            if (dialog.hasSku) {
                dialog.failed = false;
                dialog.done = true;
                return;
            }
            // The SKU is not owned, so details for that single product are queried. The reply
            // comes back to PlankCallback kind 5, in onProductDetails.
            ProductQuery.Item.Builder builder = new ProductQuery.Item.Builder();
            builder.productId = dialog.sku;
            builder.productType = dialog.type;
            ProductQuery.Item product = builder.build();
            List<ProductQuery.Item> products = new ArrayList<>();
            products.add(product);
            ProductQuery.Builder productBuilder = new ProductQuery.Builder();
            productBuilder.setProductList(products);
            // The list was set just above, so this check only guards the builder's precondition.
            if (productBuilder.productList == null) {
                throw new IllegalArgumentException(
                        "Product list must be set to a non empty list.");
            }
            ProductQuery productDetails = new ProductQuery(productBuilder);
            dialog.billingClient.queryProductDetails(
                    productDetails, new PlankCallback(5, dialog));
        } else {
            // Any value of billingResult.a other than 0 ends the dialog as failed without touching
            // the stored flags.
            dialog.failed = true;
            dialog.done = true;
        }
    }
}
