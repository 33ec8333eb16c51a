/*
 * Stand-in for the Play Billing product-details type (no registry here serves Play Billing). The
 * stand-in client knows no products and never creates one.
 */
package app.billing;

import java.util.List;

public final class ProductInfo {
    public String productId;
    private OneTimeOffer oneTimeOffer;
    /** List of SubscriptionOffer; null for a one-time product. */
    public List subscriptionOffers;

    /** Null for a subscription. */
    public OneTimeOffer getOneTimeOffer() {
        // Always null here because nothing sets oneTimeOffer, whereas Play Billing returns offer
        // details for an in-app product.
        return oneTimeOffer;
    }

    public static final class OneTimeOffer {
        public String formattedPrice;
    }

    public static final class SubscriptionOffer {
        public PricingPhases pricingPhases;
    }

    public static final class PricingPhases {
        /** List of PricingPhase. */
        public List list;
    }

    public static final class PricingPhase {
        public String formattedPrice;
    }
}
