package app.sync;

import android.app.ProgressDialog;

import com.google.android.gms.internal.ads.f52;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.util.List;

import app.billing.ProductDetailsListener;
import app.billing.ProductInfo;
import app.network.RequestCallbacks;
import app.transport.LockGuard;
import app.upload.EventSender;
import app.widgets.Toaster;

import prefs.PlankPrefs;

/**
 * The field types depend on the role. Failures use a dialog and an activity, run uses a sender and
 * the events to mark, and product details use the product type and the activity.
 */
public final class BillingPriceCallback implements RequestCallbacks.FailureListener, LockGuard.Task, ProductDetailsListener {
    public final Object first;
    public final Object second;

    public BillingPriceCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onFailure() {
        ((ProgressDialog) this.first).cancel();
        Toaster.showMessageRes((MainActivity) this.second, R.string.err_network, Toaster.ToastStyle.TOAST_ERROR);
    }

    @Override
    public final Object run() {
        EventSender sender = (EventSender) this.first;
        sender.eventStore.markSent((Iterable) this.second);
        return null;
    }

    @Override
    public final void onProductDetails(com.android.billingclient.api.a_2 billingResult, f52 details) {
        String str = (String) this.first;
        MainActivity mainActivity = (MainActivity) this.second;
        // A nonzero result code skips every product and leaves stored prices as they were.
        if (billingResult.a == 0) {
            for (ProductInfo product : (List<ProductInfo>) details.a) {
                String productId = product.productId;
                // Stays empty when no matching offer exists, and the empty price is still stored
                // for that product.
                String price = "";
                if ("inapp".equals(str)) {
                    ProductInfo.OneTimeOffer offer = product.getOneTimeOffer();
                    if (offer != null) {
                        price = offer.formattedPrice;
                    }
                } else {
                    // Subscriptions take only the first pricing phase of the first offer.
                    List offers = product.subscriptionOffers;
                    if (offers != null && !offers.isEmpty()) {
                        price = ((ProductInfo.PricingPhase) ((ProductInfo.SubscriptionOffer) offers.get(0)).pricingPhases.list.get(0)).formattedPrice;
                    }
                }
                PlankPrefs.putString(mainActivity, "IAB_PRICE_" + productId, price);
            }
        }
    }
}
