/*
 * Stand-in for the Play Billing result type (no registry here serves Play Billing).
 */
package app.billing;

/**
 * Keeps only the response code; the Play Billing result also carries a debug message.
 */
public final class BillingResult {
    /** Response code; 0 is OK. */
    public final int a;

    public BillingResult(int responseCode) {
        this.a = responseCode;
    }
}
