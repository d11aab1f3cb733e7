/*
 * Stand-in for the ad service's ad request, which is not rebuilt here. It carries nothing.
 */
package com.google.android.gms.ads;

public class d_2 {
}
