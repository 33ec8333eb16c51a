/*
 * Stand-in for the Play Billing product-details query parameters (no registry here serves Play
 * Billing). The stand-in client knows no products, so it reads no query.
 */
package app.billing;

import java.util.List;

public final class ProductQuery {
    public ProductQuery(Builder builder) {}

    public static final class Builder {
        public List<Item> productList;

        public void setProductList(List<Item> productList) {
            this.productList = productList;
        }
    }

    public static final class Item {
        public static final class Builder {
            public String productId;
            /** "subs" or "inapp". */
            public String productType;

            /**
             * Returns an empty Item that keeps and checks neither field; Play Billing's product
             * builder throws when the id or type is missing.
             */
            public Item build() {
                return new Item();
            }
        }
    }
}
