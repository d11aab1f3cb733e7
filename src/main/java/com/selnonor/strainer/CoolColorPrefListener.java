/*
 * Reacts to changes of the isCoolColor preference by setting DimView's shared paint to a dark blue
 * or to black.
 */
package com.selnonor.strainer;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.selnonor.prefs.PreferenceUtils;

class CoolColorPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener{

	final MainActivity activity;
	CoolColorPrefListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if(key.equals("isCoolColor")){
			boolean coolColor = PreferenceUtils.getBooleanPref(
					activity.getApplicationContext(), key,false);
			// Both colours carry full alpha, so the paint stays opaque until the next setAlpha
			// call.
			if (coolColor)
				DimView.getPaintObject().setColor(Color.rgb(0, 0, 15));
			else
				DimView.getPaintObject().setColor(Color.rgb(0, 0, 0));
		}
	}

}
