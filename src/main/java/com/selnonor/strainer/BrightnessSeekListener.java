/*
 * Passes seek bar moves into MainActivity's brightness and repaints the overlay, but only while
 * the service toggle is on.
 */
package com.selnonor.strainer;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{

	final MainActivity activity;
	BrightnessSeekListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// With the toggle off, the value is read later by startDimService instead.
		if (activity.toggleButton.isChecked()) {
			activity.brightness = progress;
			activity.applyBrightness();
		}
	}

}
