/*
 * Carries connection extras, an ApiFeature array, an int of flags and one ConnectionFeature as a
 * Parcelable, written as one section with numbered fields 1 to 4.
 */
package app.billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionInfo extends parcelable.BaseParcelable {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ConnectionInfoCreator();

    public Bundle extras;
    public connection.ApiFeature[] features;
    public int flags;
    public ConnectionFeature feature;


    public ConnectionInfo() {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value begin returns is kept so finish can close the section around all four fields.
        int start = parcelwriter.TrialTimer.begin(out, 20293);
        parcelwriter.TrialTimer.writeBundle(out, 1, this.extras);
        parcelwriter.TrialTimer.writeArray(out, 2, this.features, flags);
        // The flags field has no typed writer here, so its header for field 3 goes out explicitly,
        // followed by the raw writeInt.
        parcelwriter.TrialTimer.writeHeader(out, 3, 4);
        out.writeInt(this.flags);
        parcelwriter.TrialTimer.writeParcelable(out, 4, this.feature, flags);
        parcelwriter.TrialTimer.finish(out, start);
    }

    public ConnectionInfo(int unused) {
    }
}
