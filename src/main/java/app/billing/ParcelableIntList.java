/*
 * Parcels an int code and a list as one section, with the code as field 1 and the list as field 2;
 * CREATOR is the static creator that Android's Parcelable contract looks up.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

import parcelwriter.TrialTimer;

import java.util.List;

public final class ParcelableIntList extends parcelable.BaseParcelable {
    public static final Parcelable.Creator<ParcelableIntList> CREATOR = new PlanClickListener();
    public final int code;
    public List items;

    public ParcelableIntList(int code, List items) {
        this.code = code;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // finish takes the value begin returns and closes the section around both fields.
        int start = TrialTimer.begin(out, 20293);
        // The code field gets an explicit header for field 1, followed by the raw writeInt.
        TrialTimer.writeHeader(out, 1, 4);
        out.writeInt(this.code);
        TrialTimer.writeList(out, 2, this.items);
        TrialTimer.finish(out, start);
    }
}
