/*
 * Prints the main screen's first state under Robolectric instead of asserting it: the title, the
 * toggle, the slider, the brightness label, the cool-colour box, the ad view and the settings menu
 * item. It reuses MainActivityTest's launch and menu helpers, so what it prints is the same state
 * those tests check.
 */
package com.selnonor.strainer;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host: launches MainActivity from the package's launcher
 * entry and prints what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		// Started from the package's launch intent, so this fails if the launcher entry no longer
		// resolves to MainActivity.
		MainActivity activity = MainActivityTest.launch();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.startStopService);
		SeekBar slider = (SeekBar) activity.findViewById(R.id.brightnessAdjuster);
		CheckBox coolColor = (CheckBox) activity.findViewById(R.id.coolColor);
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println("startStopService: \"" + toggle.getText() + "\" checked=" + toggle.isChecked());
		System.out.println("brightnessAdjuster: " + slider.getProgress() + " of " + slider.getMax());
		System.out.println("brightness: \"" + ((TextView) activity.findViewById(R.id.brightness)).getText() + "\"");
		System.out.println("coolColor: \"" + coolColor.getText() + "\" checked=" + coolColor.isChecked());
		// isShown is true only when the view and all its ancestors are visible and attached to a
		// window.
		System.out.println("adView: shown=" + adView.isShown() + " adUnitId=" + adView.getAdUnitId());
		// The menu is built through the helper, which runs create and then prepare, so the
		// visibility shown includes any change made in onPrepareOptionsMenu.
		System.out.println("menu action_settings: visible=" + MainActivityTest.optionsMenu(activity).findItem(R.id.action_settings).isVisible());
	}
}
