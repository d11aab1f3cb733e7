/*
 * Stores the cool-colour checkbox state, copies it into MainActivity and reapplies brightness.
 */
package com.selnonor.strainer;

import android.widget.CompoundButton;

import com.selnonor.prefs.PreferenceUtils;

class CoolColorToggleListener implements CompoundButton.OnCheckedChangeListener{

	final MainActivity activity;

	CoolColorToggleListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The write triggers CoolColorPrefListener, which recolours the paint. applyBrightness
		// afterwards sets alpha again and redraws.
		PreferenceUtils.setBooleanPref(activity.getApplicationContext(),
				"isCoolColor", isChecked);
		activity.coolColor = isChecked;
		activity.applyBrightness();
	}

}
