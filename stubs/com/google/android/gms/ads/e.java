/*
 * Stand-in for the ad service's request builder, which is not rebuilt here: a() builds a request.
 */
package com.google.android.gms.ads;

public class e {

	public d_2 a() {
		return new d_2();
	}
}
