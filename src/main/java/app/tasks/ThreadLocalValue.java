/*
 * Supplies each thread's first value according to mode: 0 gives Boolean.FALSE, and any other mode
 * gives a Cipher for AES/ECB/NOPADDING obtained through hy1.
 */
package app.tasks;

import com.google.android.gms.internal.ads.hy1;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class ThreadLocalValue extends ThreadLocal {
    public final int mode;

    public ThreadLocalValue(int mode) {
        super();
        this.mode = mode;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (mode) {
            case 0:
                return Boolean.FALSE;
            default:
                try {
                    return (Cipher) hy1.b.a.m("AES/ECB/NOPADDING");
                } catch (GeneralSecurityException e) {
                    // A failed cipher lookup surfaces as IllegalStateException from that thread's
                    // first get() call.
                    throw new IllegalStateException(e);
                }
        }
    }
}
