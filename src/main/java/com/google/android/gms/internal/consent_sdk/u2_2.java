/*
 * Message type with five single-valued fields and a string list on t6_2's pattern: a default
 * instance is registered at class load, and f(int) returns per-step objects. Each static setter
 * stores its field and sets one presence bit in zzd.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u2_2 extends t6_2 implements p7_2 {

    private static final u2_2 zzb;

    private int zzd;
    private r2_2 zze;
    private t2_2 zzg;
    private p2_2 zzh;
    private m2_2 zzi;
    private String zzf = "";
    private x6_2 zzj = v7_2.y;

    public u2_2() {
    }

    static {
        zzb = new u2_2();
        t6_2.n(u2_2.class, zzb);
    }

    public static n2_2 o() {
        return (n2_2) zzb.g();
    }

    /**
     * Appends a string and throws NullPointerException for null; when items.c() is false the list
     * is first replaced by items.j(size + size), e.g. 3 items ask for 6.
     */
    public static void p(u2_2 message, String string) {
        string.getClass();
        x6_2 items = message.zzj;
        if (!items.c()) {
            int size = items.size();
            message.zzj = items.j(size + size);
        }
        message.zzj.add(string);
    }

    public static void q(u2_2 message, String string) {
        message.zzd |= 2;
        message.zzf = string;
    }

    public static void r(u2_2 message, m2_2 value) {
        message.zzi = value;
        message.zzd |= 0x10;
    }

    public static void s(u2_2 message, p2_2 value) {
        message.zzh = value;
        message.zzd |= 8;
    }

    public static void t(u2_2 message, r2_2 value) {
        message.zze = value;
        message.zzd |= 1;
    }

    public static void u(u2_2 message, t2_2 value) {
        message.zzg = value;
        message.zzd |= 4;
    }

    @Override
    public final Object f(int method) {
        // Values other than 1, 3, 4, 5 and 6, method 2 included, reach throw null and throw
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = {"", "", "", "", "", "", ""};
                return new w7_2(zzb, "", fields);
            case 3:
                return new u2_2();
            case 4:
                return new n2_2(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
