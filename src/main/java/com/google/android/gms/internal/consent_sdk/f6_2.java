/*
 * A RandomAccess subtype of s5_2 whose constructor passes false to its base; g always throws.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.RandomAccess;

public final class f6_2 extends s5_2 implements RandomAccess {

	public final void g(int i) {
		throw null;
	}

	protected f6_2() {
		super(false);
	}

}
