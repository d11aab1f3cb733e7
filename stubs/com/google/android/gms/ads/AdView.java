/*
 * Stand-in for the ad service's banner view, which is not rebuilt here. The layout inflates it;
 * a(d_2) takes the request and loads nothing: it shows no ad and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(d_2 request) {
	}
}
