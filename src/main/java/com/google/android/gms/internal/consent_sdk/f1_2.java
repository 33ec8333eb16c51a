/*
 * Defines a message type whose shared default instance zzb is registered with t6_2 at class load.
 * f maps operation 1 to the byte 1, 3 to a w7_2 for zzb, 4 to a new instance, 5 to an e1_2 and 6
 * to zzb.
 */
package com.google.android.gms.internal.consent_sdk;

public final class f1_2 extends t6_2 implements p7_2 {

	private static final f1_2 zzb;

	private int zzd;
	private long zze;
	private long zzf;

	static {
		zzb = new f1_2();
		t6_2.n(f1_2.class, zzb);
	}

	// Returns the value for the requested message operation.
	@Override
	public final Object f(int paramInt) {
		// After subtracting 1, operation 2 matches no case and throws.
		switch (paramInt - 1) {
		case 0:
			return (byte) 1;
		case 2:
			Object[] objects = { "", "", "" };
			return new w7_2(zzb, "", objects);
		case 3:
			return new f1_2();
		case 4:
			return new e1_2(zzb);
		case 5:
			return zzb;
		default:
			throw null;
		}
	}

}
