/*
 * Holds a GmsClient and a fixed status code in a callback object whose superclass receives the
 * IGmsCallbacks descriptor string.
 */
package app.billing;

public final class ClientCallbackOp extends ServiceCallback {
    public final int statusCode;
    public GmsClient callbacks;

    public ClientCallbackOp(GmsClient callbacks, int okCode) {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
        this.callbacks = callbacks;
        this.statusCode = okCode;
    }
}
