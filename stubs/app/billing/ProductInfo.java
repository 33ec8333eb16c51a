/*
 * Stand-in for the Play Billing product-details type (no registry here serves Play Billing). The
 * stand-in client knows no products and never creates one.
 */
package app.billing;

import java.util.List;

public final class ProductInfo {
    public final String productId;
    private final OneTimeOffer oneTimeOffer;
    /** List of SubscriptionOffer; null for a one-time product. */
    public final List subscriptionOffers;

    public ProductInfo(String productId, OneTimeOffer oneTimeOffer, List subscriptionOffers) {
        this.productId = productId;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    /** Null for a subscription. */
    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    public static final class OneTimeOffer {
        public final String formattedPrice;

        public OneTimeOffer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }
    }

    public static final class SubscriptionOffer {
        public final PricingPhases pricingPhases;

        public SubscriptionOffer(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }

    public static final class PricingPhases {
        /** List of PricingPhase. */
        public final List list;

        public PricingPhases(List list) {
            this.list = list;
        }
    }

    public static final class PricingPhase {
        public final String formattedPrice;

        public PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }
    }
}
