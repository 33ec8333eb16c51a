package app.callbacks;

import java.util.List;

import app.billing.BillingResult;
import app.billing.Purchase;
import app.billing.PurchasesUpdatedListener;

/**
 * Purchases-updated listener of the store clients that MainActivity.onResume builds (kind 26). The
 * purchase and restore workers read the purchases themselves, so an update needs nothing here.
 */
public final class DispatchCallback implements PurchasesUpdatedListener {
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
