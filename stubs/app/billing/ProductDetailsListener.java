/*
 * Stand-in for the Play Billing product-details listener (no registry here serves Play Billing).
 */
package app.billing;

public interface ProductDetailsListener {
    void onProductDetails(BillingResult billingResult, ProductDetailsResult result);
}
