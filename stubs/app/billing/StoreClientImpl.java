/*
 * Stand-in for the Play Billing client (no registry here serves Play Billing). It connects at once,
 * knows no products and owns nothing, so the app shows no prices and stays unpaid. Only a test's own
 * call to addOwnedForTest makes it report an owned product.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

public final class StoreClientImpl {
    /** Products a test added, each as { productId, productType }. Guarded by itself. */
    private static final List<String[]> ownedForTest = new ArrayList<>();

    /** Setup finishes at once, on the calling thread; the stand-in never disconnects. */
    public void startConnection(StoreClient.StateListener listener) {
        listener.f(new BillingResult(0));
    }

    /**
     * Answers at once with one purchase, bought now, for each test-owned product of the query's
     * type; without such products the list is empty.
     */
    public void queryPurchases(PurchasesQuery query, PurchaseListener listener) {
        // This answers even if startConnection was never called, where Play Billing reports the
        // service as disconnected instead.
        List<Purchase> purchases = new ArrayList<>();
        synchronized (ownedForTest) {
            for (String[] product : ownedForTest) {
                if (product[1].equals(query.productType)) {
                    purchases.add(new Purchase(product[0], System.currentTimeMillis()));
                }
            }
        }
        listener.onPurchasesLoaded(new BillingResult(0), purchases);
    }

    /** Knows no products: answers at once with an empty list, so no price is ever shown. */
    public void queryProductDetails(ProductQuery query, ProductDetailsListener listener) {
        // Likewise answers without a prior startConnection, unlike Play Billing.
        listener.onProductDetails(new BillingResult(0), new ProductDetailsResult(new ArrayList<ProductInfo>()));
    }

    /** Test hook: from now on queryPurchases reports productId, of productType "subs" or "inapp". */
    public static void addOwnedForTest(String productId, String productType) {
        synchronized (ownedForTest) {
            ownedForTest.add(new String[]{productId, productType});
        }
    }

    /** Test hook: forgets every product added by addOwnedForTest. */
    public static void clearOwnedForTest() {
        synchronized (ownedForTest) {
            ownedForTest.clear();
        }
    }
}
