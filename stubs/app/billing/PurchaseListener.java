/*
 * Stand-in for the Play Billing purchases-query listener (no registry here serves Play Billing).
 */
package app.billing;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesLoaded(BillingResult billingResult, List<Purchase> purchases);
}
