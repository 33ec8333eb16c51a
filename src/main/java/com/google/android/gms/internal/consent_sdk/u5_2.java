/*
 * RandomAccess s5_2 built with false, whose g(int) always throws NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.RandomAccess;

public final class u5_2 extends s5_2 implements RandomAccess {

    public final void g(int elementAt) {
        throw null;
    }

    protected u5_2() {
        super(false);
    }
}
