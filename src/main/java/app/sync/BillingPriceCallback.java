/*
 * Serves two unrelated callback roles through two untyped fields, which are cast according to the
 * method that runs. As a Volley error listener it cancels a progress dialog and shows a network
 * error toast. As a product-details listener it writes one formatted price per returned product
 * into PlankPrefs, under IAB_PRICE_ followed by the product id.
 */
package app.sync;

import android.app.ProgressDialog;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import app.billing.BillingResult;
import app.billing.ProductDetailsListener;
import app.billing.ProductDetailsResult;
import app.billing.ProductInfo;
import app.base.Toaster;

import prefs.PlankPrefs;

/**
 * The field types depend on the role. Failures use a dialog and an activity, and product details
 * use the product type and the activity.
 */
public final class BillingPriceCallback implements Response.ErrorListener, ProductDetailsListener {
    public final Object first;
    public final Object second;

    public BillingPriceCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ProgressDialog) this.first).cancel();
        Toaster.show((MainActivity) this.second, R.string.err_network, Toaster.Style.TOAST_ERROR);
    }

    @Override
    public final void onProductDetails(BillingResult billingResult, ProductDetailsResult details) {
        String str = (String) this.first;
        MainActivity mainActivity = (MainActivity) this.second;
        // Only a result whose a field is 0 is processed; any other value leaves the stored prices
        // untouched.
        if (billingResult.a == 0) {
            for (ProductInfo product : (List<ProductInfo>) details.a) {
                String productId = product.productId;
                // Starts empty, so a product without a usable offer still overwrites any earlier
                // stored price with an empty string.
                String price = "";
                // Only the type "inapp" reads the one-time offer; every other type is handled as a
                // subscription.
                if ("inapp".equals(str)) {
                    ProductInfo.OneTimeOffer offer = product.getOneTimeOffer();
                    if (offer != null) {
                        price = offer.formattedPrice;
                    }
                } else {
                    List offers = product.subscriptionOffers;
                    if (offers != null && !offers.isEmpty()) {
                        // Uses the first pricing phase of the first subscription offer, and relies
                        // on that offer having at least one phase.
                        price = ((ProductInfo.PricingPhase) ((ProductInfo.SubscriptionOffer) offers.get(0)).pricingPhases.list.get(0)).formattedPrice;
                    }
                }
                PlankPrefs.putString(mainActivity, "IAB_PRICE_" + productId, price);
            }
        }
    }
}
