/*
 * Handles three unrelated callbacks, and the runtime type of target must match the one called.
 * onLoaded parses a remote payload into free-week and A/B preferences on the PowerApp context.
 * onProductDetails finishes the purchase dialog's details query started by BillingCallback, and
 * onFailure releases a ReviewCallback.
 */
package app.plank.tasks;

import android.content.Context;

import com.belritor.plank.application.PowerApp;

import java.util.List;
import java.util.Random;

import app.billing.BillingResult;
import app.billing.ProductDetailsListener;
import app.billing.ProductDetailsResult;
import app.billing.ProductInfo;
import app.review.ReviewCallback;
import callbacks.FailureListener;
import prefs.PlankPrefs;
import plank.purchase.dialog.PurchaseRunnable;

/**
 * kind is not read: each callback casts target directly.
 */
public final class PlankCallback implements ProductDetailsListener, FailureListener {
    public final int kind;
    public final Object target;

    public PlankCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onLoaded(String payload) {
        Context context = (PowerApp) this.target;
        int counter = PowerApp.appVariant;
        // The payload carries the free-week count and the A/B percentage between START/END markers
        if (payload.contains("FREE_WEEKS_PLANK_START") && payload.contains("FREE_WEEKS_PLANK_END")) {
            // A missing END marker or non-numeric text throws before anything is written, and the
            // catch drops the exception, leaving the prefs unchanged.
            try {
                int startLength = "FREE_WEEKS_PLANK_START".length();
                int start = payload.indexOf("FREE_WEEKS_PLANK_START") + startLength;
                String afterStart = payload.substring(start);
                int end = afterStart.indexOf("FREE_WEEKS_PLANK_END");
                int freeWeeks = Integer.parseInt(afterStart.substring(0, end).trim());

                // The if above does not check the A/B markers, so if they are absent the parse
                // also ends in the catch.
                int abLength = "FREE_WEEKS_AB_PERCENT_START".length();
                start = payload.indexOf("FREE_WEEKS_AB_PERCENT_START") + abLength;
                String abSection = payload.substring(start);
                start = abSection.indexOf("FREE_WEEKS_AB_PERCENT_END");
                int abPercent = Integer.parseInt(abSection.substring(0, start).trim());

                // The old percentage is read before it is overwritten just below, so a change in
                // percentage can be detected.
                int storedPercentKey = context.getSharedPreferences("powerups_plank_prefs", 0).getInt("AB_TEST_PERCENT", -1);
                PlankPrefs.putInt(abPercent, context, "AB_TEST_PERCENT");
                int abStatus = context.getSharedPreferences("powerups_plank_prefs", 0).getInt("FREE_WEEKS_AB_STATUS", -1);
                if (abStatus == -1 || storedPercentKey != abPercent) {
                    // The group is re-rolled only when none is stored yet or the percentage
                    // changed. rand spans 0 to 100, so with abPercent 30 the values 0 through 30
                    // enable it, which is 31 of 101 draws. A percentage of 0 always disables it
                    // and 100 always enables it.
                    int rand = new Random().nextInt(101);
                    boolean enabled = abPercent > 0 && rand <= abPercent;
                    abStatus = enabled ? 1 : 0;
                    PlankPrefs.putInt(abStatus, context, "FREE_WEEKS_AB_STATUS");
                }
                // FREE_WEEKS gets the fetched count only for the enabled group with at least one
                // week; otherwise 99999 is stored.
                if (abStatus == 1 && freeWeeks >= 1) {
                    PlankPrefs.putInt(freeWeeks, context, "FREE_WEEKS");
                } else {
                    PlankPrefs.putInt(99999, context, "FREE_WEEKS");
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onProductDetails(BillingResult billingResult, ProductDetailsResult purchaseHistory) {
        PurchaseRunnable dialog = (PurchaseRunnable) this.target;
        if (billingResult.a == 0) {
            List<ProductInfo> details = (List<ProductInfo>) purchaseHistory.a;
            // If several entries share the SKU, the last one wins.
            for (ProductInfo detail : details) {
                if (detail.productId.equals(dialog.sku)) {
                    dialog.details = detail;
                }
            }
            // A successful result with no matching product still ends the dialog as failed.
            if (dialog.details == null) {
                dialog.failed = true;
            } else {
                dialog.failed = false;
            }
            dialog.done = true;
        } else {
            dialog.failed = true;
            dialog.done = true;
        }
    }

    @Override
    public void onFailure(Exception exception) {
        ((ReviewCallback) this.target).release();
    }
}
