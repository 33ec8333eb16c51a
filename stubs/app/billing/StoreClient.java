/*
 * Stand-in for the Play Billing client's builder and state-listener types (no registry here serves
 * Play Billing). It only holds the nested types; the connection lives in StoreClientImpl.
 */
package app.billing;

import android.content.Context;

import app.pkg.Products;

public final class StoreClient {
    private StoreClient() {}

    /**
     * Builds a client. The context, the listener and the pending-purchases parameter are ignored.
     */
    public static final class Builder {
        public PurchasesUpdatedListener listener;
        public Products products;

        public Builder(Context context) {}

        public StoreClientImpl build() {
            // The listener is never checked here, unlike Play Billing, whose build throws when no
            // purchases-updated listener was set.
            return new StoreClientImpl();
        }
    }

    /**
     * Connection state: f is called when setup has finished, g when the service disconnects.
     */
    public interface StateListener {
        void f(BillingResult billingResult);

        void g();
    }
}
