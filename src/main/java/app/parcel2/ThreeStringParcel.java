/*
 * Carries three strings across a Parcel. writeToParcel stores them as fields 1, 2 and 3 between
 * TrialTimer.beginHeader and finishHeader, and CREATOR is the Parcelable.Creator that Android uses
 * to rebuild instances.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.TrialTimer;
import app.parcels.ParcelableBase;

public final class ThreeStringParcel extends ParcelableBase {
    public static final Parcelable.Creator<ThreeStringParcel> CREATOR = new ThreeStringParcelCreator();
    public final String first;
    public final String second;
    public final String third;

    public ThreeStringParcel(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value from beginHeader must be handed to finishHeader, so every field write has to
        // stay between these two calls.
        int header = TrialTimer.beginHeader(dest, 20293);
        TrialTimer.writeString(dest, 1, this.first);
        TrialTimer.writeString(dest, 2, this.second);
        TrialTimer.writeString(dest, 3, this.third);
        TrialTimer.finishHeader(dest, header);
    }
}
