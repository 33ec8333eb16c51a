/*
 * Connection listener that, on a zero billingResult.a, asks PurchaseHelper to query both SKU
 * lists. Any other result, and a call to g, does nothing.
 */
package plank.purchase.dialog;

import app.billing.BillingResult;
import app.billing.StoreClient;
import app.billing.StoreClientImpl;

import com.belritor.plank.main.MainActivity;

/**
 * Startup price refresh: once the store client is connected, the prices of every subscription and
 * lifetime SKU are queried and stored by BillingPriceCallback. f0_2 refreshes the purchases.
 */
public final class PriceRefreshListener implements StoreClient.StateListener {
  public final MainActivity activity;

  public final StoreClientImpl client;

  public PriceRefreshListener(MainActivity activity, StoreClientImpl client) {
    this.activity = activity;
    this.client = client;
  }

  @Override
  public void f(BillingResult billingResult) {
    if (billingResult.a != 0) {
        return;
    }

    // Subscription SKUs are queried as "subs" and lifetime SKUs as "inapp", the same split the
    // purchase queries use.
    PurchaseHelper.queryProducts(activity, client, "subs", PurchaseHelper.SUBSCRIPTION_SKUS);
    PurchaseHelper.queryProducts(activity, client, "inapp", PurchaseHelper.LIFETIME_SKUS);
  }

  @Override
  public void g() {}
}
