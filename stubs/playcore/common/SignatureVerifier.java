/*
 * Stand-in for the Play Core store-signature check (no registry here serves Play Core). It trusts
 * no signature.
 */
package playcore.common;

import android.content.pm.Signature;

public final class SignatureVerifier {
    public static final PlayLogger logger = new PlayLogger("SignatureVerifier");

    private SignatureVerifier() {}

    public static boolean isTrusted(Signature[] signatures) {
        return false;
    }
}
