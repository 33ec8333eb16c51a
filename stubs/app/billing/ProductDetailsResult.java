/*
 * Stand-in for the Play Billing product-details query result (no registry here serves Play Billing).
 */
package app.billing;

import java.util.List;

public final class ProductDetailsResult {
    public final List<ProductInfo> a;

    public ProductDetailsResult(List<ProductInfo> productDetails) {
        this.a = productDetails;
    }
}
