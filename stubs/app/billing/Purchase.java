/*
 * Stand-in for the Play Billing purchase type (no registry here serves Play Billing). Only the
 * stand-in client creates it, for products a test added.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final List<String> products;
    /** The purchase's original JSON; callers read "purchaseTime" (ms). */
    public final JSONObject c;

    Purchase(String productId, long purchaseTime) {
        this.products = Collections.singletonList(productId);
        // The JSON holds only purchaseTime; a Play Billing purchase's JSON also carries the order
        // id, package name, token and purchase state.
        this.c = new JSONObject();
        try {
            c.put("purchaseTime", purchaseTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Product ids of this purchase. */
    public List<String> a() {
        return products;
    }
}
