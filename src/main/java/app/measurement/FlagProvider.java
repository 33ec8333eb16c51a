/*
 * Supplies thirteen flag values through the FlagSource get method, one for each kind code from 0
 * to 12. Each shared instance, FLAG_0 to FLAG_12, fixes its kind at construction, and get switches
 * on that kind to pick which flag holder to read. A holder is read in one of two ways: by calling
 * a() on its static v field, or by calling a() on v.u and casting the result to a reader class.
 * The value is returned boxed as an Object, so a caller must cast it to the type its kind yields.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.bb;
import com.google.android.gms.internal.measurement.ca;
import com.google.android.gms.internal.measurement.da;
import com.google.android.gms.internal.measurement.eb;
import com.google.android.gms.internal.measurement.fb;
import com.google.android.gms.internal.measurement.h9_2;
import com.google.android.gms.internal.measurement.hb;
import com.google.android.gms.internal.measurement.i9;
import com.google.android.gms.internal.measurement.ib;
import com.google.android.gms.internal.measurement.k9;
import com.google.android.gms.internal.measurement.kb;
import com.google.android.gms.internal.measurement.la;
import com.google.android.gms.internal.measurement.lb;
import com.google.android.gms.internal.measurement.ma;
import com.google.android.gms.internal.measurement.ra;

import java.util.List;

public final class FlagProvider implements FlagSource {
    /**
     * One shared instance per kind; a kind of 12 or above, built through the public constructor,
     * reads the same value as FLAG_12.
     */
    public static final FlagProvider FLAG_0 = new FlagProvider(0);
    public static final FlagProvider FLAG_1 = new FlagProvider(1);
    public static final FlagProvider FLAG_2 = new FlagProvider(2);
    public static final FlagProvider FLAG_3 = new FlagProvider(3);
    public static final FlagProvider FLAG_4 = new FlagProvider(4);
    public static final FlagProvider FLAG_5 = new FlagProvider(5);
    public static final FlagProvider FLAG_6 = new FlagProvider(6);
    public static final FlagProvider FLAG_7 = new FlagProvider(7);
    public static final FlagProvider FLAG_8 = new FlagProvider(8);
    public static final FlagProvider FLAG_9 = new FlagProvider(9);
    public static final FlagProvider FLAG_10 = new FlagProvider(10);
    public static final FlagProvider FLAG_11 = new FlagProvider(11);
    public static final FlagProvider FLAG_12 = new FlagProvider(12);
    /**
     * Selects the case in get(); any kind other than 0 to 11, including negative values, takes the
     * default branch.
     */
    public final int kind;

    public FlagProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        Object value;
        // Each case reads the registry first so that all flags are loaded.
        switch (this.kind) {
            case 0: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().o();
                break;
            }
            case 1: {
                List registered = FlagRegistry.flags;
                // The int cast makes kind 1 yield a boxed Integer whatever numeric type d()
                // returns, and it drops any part outside int range.
                value = (int) k9.v.a().d();
                break;
            }
            case 2: {
                List registered = FlagRegistry.flags;
                value = ra.v.a().c();
                break;
            }
            case 3: {
                List registered = FlagRegistry.flags;
                value = k9.v.a().p();
                break;
            }
            case 4: {
                List registered = FlagRegistry.flags;
                // For holders reached through v.u, the result of a() is cast to the concrete
                // reader class before the value is read; if a() returned an object of a different
                // class, this would throw ClassCastException.
                value = ((da) ca.v.u.a()).c();
                break;
            }
            case 5: {
                List registered = FlagRegistry.flags;
                value = ((ma) la.v.u.a()).a();
                break;
            }
            case 6: {
                List registered = FlagRegistry.flags;
                value = ((fb) eb.v.u.a()).a();
                break;
            }
            case 7: {
                List registered = FlagRegistry.flags;
                value = ((i9) h9_2.v.u.a()).a();
                break;
            }
            case 8: {
                List registered = FlagRegistry.flags;
                value = ((ib) hb.v.u.a()).b();
                break;
            }
            case 9: {
                List registered = FlagRegistry.flags;
                // As with kind 1, the int cast makes kind 9 yield an Integer.
                value = (int) k9.v.a().e();
                break;
            }
            case 10: {
                List registered = FlagRegistry.flags;
                value = bb.v.a().m();
                break;
            }
            case 11: {
                List registered = FlagRegistry.flags;
                value = ((lb) kb.v.u.a()).c();
                break;
            }
            // This branch serves kind 12 and any other kind that is not listed above.
            default: {
                List registered = FlagRegistry.flags;
                value = bb.v.a().e();
                break;
            }
        }
        // Every branch, including default, assigns value before break, so value is always set when
        // get() returns.
        return value;
    }
}
