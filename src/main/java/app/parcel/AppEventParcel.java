/*
 * Holds a flag, an app event listener built from a binder, and a further binder, and writes them
 * into a Parcel through ParcelWriter. The constructor turns the incoming binder into a listener.
 * writeToParcel turns the listener back into a binder, framed by a header.
 */
package app.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;
import app.parcelio.ParcelWriter;

import com.google.android.gms.internal.ads.wh;

import app.events.AppEventListener;
import app.events.AppEventListenerProxy;

@Deprecated
public final class AppEventParcel extends ParcelableBase {
    public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();

    public final boolean enabled;
    public final AppEventListener listener;
    public final IBinder extraBinder;

    public AppEventParcel(final boolean enabled, final IBinder binder, final IBinder extraBinder) {
        this.enabled = enabled;
        AppEventListener listener;
        // A null binder leaves the listener null, and writeToParcel then writes a null binder for
        // field 2.
        if (binder == null) {
            listener = null;
        } else {
            final int v = wh.v;
            // In the same process the binder returns its local listener object directly. Otherwise
            // a proxy wraps the binder so that calls go across the process boundary.
            final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (localInterface instanceof AppEventListener) {
                listener = (AppEventListener) localInterface;
            } else {
                listener = new AppEventListenerProxy(binder);
            }
        }
        this.listener = listener;
        this.extraBinder = extraBinder;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Fields 1 to 3 are written between beginHeader and endHeader. endHeader takes the
        // position that beginHeader returned.
        final int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        // Field 1 is declared with a size of 4 and carries the flag as the int 1 or 0.
        parcel.writeInt((int) (this.enabled ? 1 : 0));
        ParcelWriter.writeBinder(parcel, 2, this.listener == null ? null : this.listener.asBinder());
        ParcelWriter.writeBinder(parcel, 3, this.extraBinder);
        ParcelWriter.endHeader(parcel, header);
    }
}
