/*
 * Combines two Bundle helpers with a FlagSource that reads one of fifteen flag values chosen by a
 * kind code. getBundleValue fetches an entry of an expected class and falls back to a default when
 * the entry is absent. putBundleValue stores a value under the fixed key "value", choosing
 * putDouble, putLong or putString by the value's runtime class. The shared instances FLAG_0 to
 * FLAG_14 each fix a kind, and get switches on it; it reads either v.a() directly or v.u.a() cast
 * to a reader class, and returns the result boxed.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.aa;
import com.google.android.gms.internal.measurement.bb;
import com.google.android.gms.internal.measurement.ca;
import com.google.android.gms.internal.measurement.da;
import com.google.android.gms.internal.measurement.k9;
import com.google.android.gms.internal.measurement.kb;
import com.google.android.gms.internal.measurement.lb;
import com.google.android.gms.internal.measurement.q9;
import com.google.android.gms.internal.measurement.qb;
import com.google.android.gms.internal.measurement.ra;
import com.google.android.gms.internal.measurement.rb;
import com.google.android.gms.internal.measurement.t9;
import com.google.android.gms.internal.measurement.u9;
import com.google.android.gms.internal.measurement.z9;

import java.util.List;

import text.StringConcat;

public final class FlagType implements FlagSource {
    public static final FlagType FLAG_0 = new FlagType(0);
    public static final FlagType FLAG_1 = new FlagType(1);
    public static final FlagType FLAG_2 = new FlagType(2);
    public static final FlagType FLAG_3 = new FlagType(3);
    public static final FlagType FLAG_4 = new FlagType(4);
    public static final FlagType FLAG_5 = new FlagType(5);
    public static final FlagType FLAG_6 = new FlagType(6);
    public static final FlagType FLAG_7 = new FlagType(7);
    public static final FlagType FLAG_8 = new FlagType(8);
    public static final FlagType FLAG_9 = new FlagType(9);
    public static final FlagType FLAG_10 = new FlagType(10);
    public static final FlagType FLAG_11 = new FlagType(11);
    public static final FlagType FLAG_12 = new FlagType(12);
    public static final FlagType FLAG_13 = new FlagType(13);
    public static final FlagType FLAG_14 = new FlagType(14);
    /**
     * Kinds other than 0 to 13 take the default branch, which is also the branch for FLAG_14.
     */
    public final int kind;

    /**
     * Returns the entry under key when its runtime class is type or a subtype of type; a missing
     * key and a stored null both yield defaultValue. For example, with type Long.class, a stored
     * Long 5 is returned, a missing key gives the default, and a stored String throws
     * IllegalStateException naming both classes.
     */
    public static Object getBundleValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        // isAssignableFrom accepts subclasses, so passing Number.class as the type would accept
        // either a stored Long or a stored Double.
        if (type.isAssignableFrom(value.getClass())) {
            return value;
        }
        String canonicalName = type.getCanonicalName();
        String actualName = value.getClass().getCanonicalName();
        // The message quotes the key together with the expected and actual canonical class names.
        String message = StringConcat.finish(StringConcat.start("Invalid conditional user property field type. '", key, "' expected [", canonicalName, "] but was ["), actualName, "]");
        throw new IllegalStateException(message);
    }

    /**
     * Checks Double first and then Long, so both keep their numeric type. Anything else is stored
     * as its toString text, so an Integer 3 becomes the string "3". A null value throws
     * NullPointerException from the toString call.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    public FlagType(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        Object value;
        // Each case reads the registry first so that all flags are loaded.
        switch (this.kind) {
            case 0: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().c();
                break;
            }
            case 1: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().t();
                break;
            }
            case 2: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().E();
                break;
            }
            case 3: {
                List registered = FlagRegistry.flags;
                // The int cast makes kind 3 yield an Integer; kinds 7 and 9 narrow their k9
                // readings the same way.
                value = (int) ra.v.a().b();
                break;
            }
            case 4: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().q0();
                break;
            }
            case 5: {
                List registered = FlagRegistry.flags;
                // This is the same da reader that FlagProvider reads for its kind 4, but here b()
                // is read instead of c().
                value = ((da) ca.v.u.a()).b();
                break;
            }
            case 6: {
                List registered = FlagRegistry.flags;
                value = ((rb) qb.v.u.a()).b();
                break;
            }
            case 7: {
                List registered = FlagRegistry.flags;
                value = (int) k9.v.a().A();
                break;
            }
            case 8: {
                List registered = FlagRegistry.flags;
                value = ((aa) z9.v.u.a()).b();
                break;
            }
            case 9: {
                List registered = FlagRegistry.flags;
                value = (int) k9.v.a().q();
                break;
            }
            case 10: {
                List registered = FlagRegistry.flags;
                value = q9.v.a().c();
                break;
            }
            case 11: {
                List registered = FlagRegistry.flags;
                value = ((u9) t9.v.u.a()).b();
                break;
            }
            case 12: {
                List registered = FlagRegistry.flags;
                // Kind 12 and the default branch read two different values, d() and c(), from the
                // same bb holder.
                value = bb.v.a().d();
                break;
            }
            case 13: {
                List registered = FlagRegistry.flags;
                value = ((lb) kb.v.u.a()).b();
                break;
            }
            default: {
                List registered = FlagRegistry.flags;
                value = bb.v.a().c();
                break;
            }
        }
        return value;
    }
}
