/*
 * Stand-in for the Play Billing product-details query parameters (no registry here serves Play
 * Billing).
 */
package app.billing;

import java.util.List;

public final class ProductQuery {
    public final List<Item> productList;

    public ProductQuery(Builder builder) {
        this.productList = builder.productList;
    }

    public static final class Builder {
        public List<Item> productList;

        public Builder() {}

        public void setProductList(List<Item> productList) {
            this.productList = productList;
        }
    }

    public static final class Item {
        public final String productId;
        public final String productType;

        Item(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static final class Builder {
            public String productId;
            /** "subs" or "inapp". */
            public String productType;

            public Builder() {}

            public Item build() {
                return new Item(this);
            }
        }
    }
}
