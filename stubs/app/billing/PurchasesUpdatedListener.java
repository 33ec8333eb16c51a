/*
 * Stand-in for the Play Billing purchases-updated listener (no registry here serves Play Billing).
 * The stand-in client starts no purchase flow, so it never tells this listener anything.
 */
package app.billing;

/**
 * Empty here; Play Billing's listener declares onPurchasesUpdated(billingResult, purchases).
 */
public interface PurchasesUpdatedListener {
}
