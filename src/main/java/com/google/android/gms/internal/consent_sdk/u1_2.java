/*
 * Message type with a bitfield and a t1_2 field whose default instance is registered with t6_2 at
 * class load; f(int) maps 1 to byte 1, 3 to the field table, 4 to a new instance, 5 to an e1_2 and
 * 6 to the default.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u1_2 extends t6_2 implements p7_2 {

    private static final u1_2 zzb;

    private int zzd;
    private t1_2 zze;

    public u1_2() {
    }

    static {
        zzb = new u1_2();
        t6_2.n(u1_2.class, zzb);
    }

    @Override
    public final Object f(int method) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = {"", ""};
                return new w7_2(zzb, "", fields);
            case 3:
                return new u1_2();
            case 4:
                return new e1_2(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
