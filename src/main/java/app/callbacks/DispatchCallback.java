/*
 * A listener with no state: the constructor discards the kind it is given.
 */
package app.callbacks;

import app.billing.PurchasesUpdatedListener;

/**
 * Purchases-updated listener of the store clients that MainActivity.onResume builds (kind 26). The
 * purchase and restore workers read the purchases themselves, so it holds nothing.
 */
public final class DispatchCallback implements PurchasesUpdatedListener {
    public DispatchCallback(int kind) {
    }
}
