/*
 * Stand-in for the Play Billing purchases-query parameters (no registry here serves Play Billing).
 */
package app.billing;

public final class PurchasesQuery {
    /** "subs" or "inapp". */
    public final String productType;

    PurchasesQuery(String productType) {
        this.productType = productType;
    }

    public static final class Builder {
        /** The product type, "subs" or "inapp". */
        public String a;

        /** Builds the query. */
        public PurchasesQuery a() {
            // An unset type is accepted here; Play Billing's build throws instead.
            return new PurchasesQuery(a);
        }
    }
}
