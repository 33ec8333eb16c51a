/*
 * Fieldless message type on the same t6_2 pattern: a default instance is registered at class load,
 * and f(int) gives byte 1, a field table with a null field array, a new instance, a k1_2 or the
 * default.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u3_2 extends t6_2 implements p7_2 {

    private static final u3_2 zzb;

    public u3_2() {
    }

    static {
        zzb = new u3_2();
        t6_2.n(u3_2.class, zzb);
    }

    @Override
    public final Object f(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new w7_2(zzb, "", null);
            case 3:
                return new u3_2();
            case 4:
                return new k1_2(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
