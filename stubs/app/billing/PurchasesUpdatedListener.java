/*
 * Stand-in for the Play Billing purchases-updated listener (no registry here serves Play Billing).
 * The stand-in client never calls it.
 */
package app.billing;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
