/*
 * Message type holding a bitfield, t4_2 and f1_2 fields and a string that defaults to empty;
 * f(int) supplies the marker byte, a four-entry field table, new instances, an i1_2 and the
 * default, and throws NullPointerException for other values.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u4_2 extends t6_2 implements p7_2 {

    private static final u4_2 zzb;

    private int zzd;
    private t4_2 zze;
    private f1_2 zzf;
    private String zzg = "";

    public u4_2() {
    }

    static {
        zzb = new u4_2();
        t6_2.n(u4_2.class, zzb);
    }

    @Override
    public final Object f(int method) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = {"", "", "", ""};
                return new w7_2(zzb, "", fields);
            case 3:
                return new u4_2();
            case 4:
                return new i1_2(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
