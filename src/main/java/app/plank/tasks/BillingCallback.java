package app.plank.tasks;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import billing.ProductQuery;
import billing.PurchaseListener;
import decoding.SampleConsumer;
import events.ListenerGroup;
import events.SampleBuffer;
import extract.SampleReader;
import loading.Loader;
import loading.Record;
import media.EventData;
import player.MediaDetails;
import player.MediaEntry;
import player.PlaybackHost;
import prefs.PlankPrefs;
import provider.InstanceCreator;
import purchase.PurchaseDialog;
import plank.purchase.dialog.PurchaseHelper;
import sampling.Sampler;
import supply.ValueSupplier;

public final class BillingCallback implements ListenerGroup.Event, Sampler.Consumer, PurchaseListener, ValueSupplier {
    public final int kind;
    public final Object target;

    public BillingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPurchasesLoaded(com.android.billingclient.api.a_2 billingResult, List purchases) {
        PurchaseDialog dialog = (PurchaseDialog) this.target;
        if (billingResult.a == 0) {
            String[] skus = "subs".equals(dialog.type)
                    ? PurchaseHelper.SUBSCRIPTION_SKUS
                    : PurchaseHelper.LIFETIME_SKUS;
            // Every SKU of the dialog's type is cleared before the purchases are applied. A
            // product missing from this response therefore ends up false.
            int count = skus.length;
            int index = 0;
            while (index < count) {
                String sku = skus[index];
                PlankPrefs.setIabSku(dialog.context, sku, false);
                index++;
            }
            for (Purchase purchase : (List<Purchase>) purchases) {
                List<String> products = purchase.a();
                int productCount = products.size();
                for (int position = 0; position < productCount; position++) {
                    String product = products.get(position);
                    // Subscriptions only count while still active; one-time purchases always count
                    if ("inapp".equals(dialog.type)
                            || PurchaseHelper.isSubscriptionActive(
                                    product, purchase.c.optLong("purchaseTime"))) {
                        PlankPrefs.setIabSku(dialog.context, product, true);
                        // hasSku is only ever set to true here, never reset. A true value from an
                        // earlier call still ends the flow as owned.
                        if (product.equals(dialog.sku)) {
                            dialog.hasSku = true;
                        }
                    }
                }
            }
            if (dialog.hasSku) {
                dialog.failed = false;
                dialog.done = true;
                return;
            }
            // The SKU is not owned, so details for that single product are queried. The reply
            // comes back to PlankCallback kind 5, in onDetailsLoaded.
            ProductQuery.Item.Builder builder = new ProductQuery.Item.Builder();
            builder.productId = dialog.sku;
            builder.productType = dialog.type;
            ProductQuery.Item product = builder.build();
            List<ProductQuery.Item> products = new ArrayList<>();
            products.add(product);
            ProductQuery.Builder productBuilder = new ProductQuery.Builder();
            productBuilder.setProductList(products);
            if (productBuilder.productList == null) {
                throw new IllegalArgumentException(
                        "Product list must be set to a non empty list.");
            }
            ProductQuery productDetails = new ProductQuery(productBuilder);
            dialog.billingClient.queryProductDetails(
                    productDetails, new PlankCallback(5, dialog));
        } else {
            dialog.failed = true;
            dialog.done = true;
        }
    }

    @Override
    public void onSample(long size, SampleBuffer timer) {
        SampleConsumer.consume(size, timer, ((SampleReader) this.target).outputs);
    }

    @Override
    public Object get() {
        return InstanceCreator.create((Context) this.target);
    }

    @Override
    public void invoke(Object value) {
        int k = this.kind;
        // Kinds 0 and 1 expect a Session, while kind 6 and every other kind expect a
        // PlaybackHost.Listener.
        switch (k) {
            case 0:
                EventData event = (EventData) this.target;
                ((Session) value).onEventData(event);
                return;
            case 1:
                Record record = (Record) this.target;
                ((Session) value).onRecordReceived(record);
                return;
            case 6:
                MediaDetails ad = (MediaDetails) this.target;
                ((PlaybackHost.Listener) value).onDetailsChanged(ad);
                return;
            default:
                MediaEntry re = (MediaEntry) this.target;
                ((PlaybackHost.Listener) value).onEntryChanged(re);
        }
    }

    /**
     * Only the record is kept, as kind 1 to match the case 1 branch of invoke.
     */
    public BillingCallback(Session.Key key, Loader loader, Record record, IOException exception, boolean progress) {
        this.kind = 1;
        this.target = record;
    }

    /**
     * Only the event is kept, as kind 0 to match the case 0 branch of invoke.
     */
    public BillingCallback(Session.Key key, EventData event) {
        this.kind = 0;
        this.target = event;
    }
}
