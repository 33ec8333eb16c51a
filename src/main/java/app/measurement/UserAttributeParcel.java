/*
 * Parcelable record of a named user attribute that carries a timestamp, an origin and a value held
 * in typed slots for long, double and string. The value-taking constructor fills at most one slot,
 * chosen by the value's runtime class, and getValue reads the slots back in the order long,
 * double, string. Writing to a Parcel is delegated to UserAttributeParcelCreator, the same class
 * that supplies CREATOR.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Validation;
import parcel.ParcelableBase;

public final class UserAttributeParcel extends ParcelableBase {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();
    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserAttributeParcel(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 stored its decimal value as a Float.
        if (type == 1) {
            // Widening keeps the float's binary value, so 0.1f becomes 0.10000000149011612 rather
            // than 0.1; for type 1 the doubleValue argument is ignored.
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * If more than one slot is set, long takes priority over double and double over string; when
     * every slot is null the result is null.
     */
    public final Object getValue() {
        Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        UserAttributeParcelCreator.write(this, parcel);
    }

    /**
     * Copies the timestamp, value, name and origin through the value-checking constructor, so an
     * unsupported value type throws there as well.
     */
    public UserAttributeParcel(UserAttribute userAttribute) {
        this(userAttribute.timestamp, userAttribute.value, userAttribute.name, userAttribute.origin);
    }

    public UserAttributeParcel(long timestamp, Object value, String name, String origin) {
        Validation.checkNotEmpty(name);
        // The type is always 2 on this path, so the Float conversion used for type 1 never applies
        // here.
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Integer, Float, Boolean and every other type are rejected, so callers must convert
            // whole numbers to Long and decimals to Double first.
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }
}
