/*
 * Carries a flag and a binder, written to a Parcel in the same header-framed form as
 * AppEventParcel. The flag is field 1, as an int 1 or 0, and the binder is field 2, passed through
 * unchanged.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;
import app.parcelio.ParcelWriter;

public final class BoolBinderParcel extends ParcelableBase {
    public static final Parcelable.Creator<BoolBinderParcel> CREATOR = new BoolBinderParcelCreator();

    public final boolean enabled;
    public final IBinder binder;

    public BoolBinderParcel(final boolean enabled, final IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt((int) (this.enabled ? 1 : 0));
        ParcelWriter.writeBinder(parcel, 2, this.binder);
        ParcelWriter.endHeader(parcel, header);
    }
}
