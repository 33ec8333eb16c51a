/*
 * Reacts to the store client's connection state. On a result code of 0 it runs two purchase
 * queries, one for "subs" and one for "inapp". Each query is answered by a SkuDetailsCallback
 * bound to the activity and the matching SKU list.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.belritor.plank.main.MainActivity;

import app.billing.BillingResult;
import app.billing.PurchasesQuery;
import app.billing.StoreClient;
import app.billing.StoreClientImpl;

import plank.purchase.dialog.PurchaseHelper;
import plank.purchase.dialog.SkuDetailsCallback;

public final class f0_2 implements StoreClient.StateListener {
  /**
   * Held as Object; f casts it to MainActivity, and v to StoreClientImpl.
   */
  public final Object u;

  public final Object v;

  public f0_2(Object first, Object second) {
    this.u = first;
    this.v = second;
  }

  @Override
  public void f(BillingResult billingResult) {
    StoreClientImpl client = (StoreClientImpl)this.v;
    MainActivity activity = (MainActivity)this.u;

    // A non-zero result ends here and no query runs.
    if (billingResult.a != 0) {
        return;
    }

    PurchasesQuery.Builder builder = new PurchasesQuery.Builder();
    builder.a = "subs";
    client.queryPurchases(builder.a(), new SkuDetailsCallback(null, PurchaseHelper.SUBSCRIPTION_SKUS, activity, "subs"));

    // A new builder is used so the second query gets its own parameters.
    builder = new PurchasesQuery.Builder();
    builder.a = "inapp";
    client.queryPurchases(builder.a(), new SkuDetailsCallback(null, PurchaseHelper.LIFETIME_SKUS, activity, "inapp"));
  }

  @Override
  public void g() {}
}
