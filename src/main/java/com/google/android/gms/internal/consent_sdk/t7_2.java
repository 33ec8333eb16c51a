package com.google.android.gms.internal.consent_sdk;

public final class t7_2 {

    public static final int a;

    static {
        a = 0;
        // Reading t5_2.a forces t5_2 to be initialized first.
        int ignored = t5_2.a;
    }
}
