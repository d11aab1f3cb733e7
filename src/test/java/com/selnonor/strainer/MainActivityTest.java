/*
 * Drives the main screen the way a user would and checks what it sends out: the service intent and
 * its extras, the overlay-permission request and its result, the brightness label, the saved
 * cool-colour preference, and the back-key behaviour. Its static helpers are shared with
 * DimServiceTest and Launch: launch opens the screen, switchOn grants permission and clicks the
 * toggle, startService turns that intent into a running service, and tint and label read back the
 * results. When a test needs a live overlay, it passes switchOn's intent to startService before it
 * moves any control.
 */
package com.selnonor.strainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnonor.prefs.PreferenceUtils;
import com.selnonor.services.DimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Opens the main screen the way the launcher does, from the package's launch intent. */
	public static MainActivity launch() {
		// Resolves the launcher activity from the manifest; the assertion below fails if another
		// activity ever becomes the entry point.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selnonor.strainer");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and makes the activity visible, as a real
		// launch would.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The options menu as Android builds it: created, then prepared. */
	static Menu optionsMenu(MainActivity activity) {
		// RoboMenu is Robolectric's in-memory Menu, so items can be looked up without any UI.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Grants the overlay permission, sets the slider, switches dimming on; gives the service's intent. */
	public static Intent switchOn(Activity activity, int level) {
		// With the permission granted, the click goes straight to starting the service instead of
		// opening the settings screen.
		ShadowSettings.setCanDrawOverlays(true);
		((SeekBar) activity.findViewById(R.id.brightnessAdjuster)).setProgress(level);
		activity.findViewById(R.id.startStopService).performClick();
		// This removes the intent from the shadow's queue, so a later call returns the next intent
		// or null.
		return shadowOf(activity).getNextStartedService();
	}

	/** Builds the service from the intent that the main screen started, as Android would. */
	public static ServiceController<DimService> startService(Intent intent) {
		// Runs onCreate and then onStartCommand with flags 0 and start id 1, the order Android
		// uses for a first start.
		return Robolectric.buildService(DimService.class, intent).create().startCommand(0, 1);
	}

	/** The paint's colour without its alpha. */
	public static int tint() {
		// Drops the alpha byte: a paint colour of 0x9900000F (alpha 153) gives 0x00000F.
		return DimView.getPaintObject().getColor() & 0xFFFFFF;
	}

	static String label(Activity activity) {
		return ((TextView) activity.findViewById(R.id.brightness)).getText().toString();
	}

	@Test
	public void opensFromLauncherWithViewsScreenOnAndSettingsHidden() {
		MainActivity activity = launch();
		assertNotNull(activity.findViewById(R.id.adView));
		assertNotNull(activity.findViewById(R.id.coolColor));
		assertEquals(100, ((SeekBar) activity.findViewById(R.id.brightnessAdjuster)).getMax());
		assertFalse(((ToggleButton) activity.findViewById(R.id.startStopService)).isChecked());
		// The bit test passes only if the activity asked for the screen to stay on.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertFalse(optionsMenu(activity).findItem(R.id.action_settings).isVisible());
	}

	@Test
	public void switchingOnWithPermissionStartsServiceWithLevelAtLeast13() {
		MainActivity activity = launch();
		Intent service = switchOn(activity, 5);
		assertEquals(DimService.class.getName(), service.getComponent().getClassName());
		// The slider says 5, but the service gets 13, so levels below 13 are raised to 13 while
		// the label keeps the slider's value.
		assertEquals(13, service.getIntExtra("progress", -1));
		// The default is true, so this passes only if the extra is present and false; the -1 above
		// works the same way.
		assertFalse(service.getBooleanExtra("coolColor", true));
		assertEquals("Level=5%", label(activity));
	}

	/**
	 * Revokes the permission first so the click opens the overlay-permission settings page for
	 * this package with request code 12 and starts no service; the request is returned so a test
	 * can feed a result back.
	 */
	static ShadowActivity.IntentForResult askForPermission(MainActivity activity) {
		ShadowSettings.setCanDrawOverlays(false);
		activity.findViewById(R.id.startStopService).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
		assertEquals("package:com.selnonor.strainer", request.intent.getDataString());
		assertEquals(12, request.requestCode);
		assertNull(shadowOf(activity).getNextStartedService());
		return request;
	}

	@Test
	public void permissionGrantedOnReturnStartsService() {
		MainActivity activity = launch();
		ShadowActivity.IntentForResult request = askForPermission(activity);
		// The grant is set before the result arrives, as if the user had allowed it on the
		// settings page.
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(DimService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void permissionRefusedOnReturnSwitchesOffWithToast() {
		MainActivity activity = launch();
		ShadowActivity.IntentForResult request = askForPermission(activity);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertFalse(((ToggleButton) activity.findViewById(R.id.startStopService)).isChecked());
		assertEquals("Please allow Permission for the app to work", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void sliderMovesOverlayAlphaWhileDimming() {
		MainActivity activity = launch();
		startService(switchOn(activity, 40));
		SeekBar slider = (SeekBar) activity.findViewById(R.id.brightnessAdjuster);
		slider.setProgress(70);
		// These fit 255 × (100 − level) / 100, rounded: 70 gives 76.5, so 77, and 5 is raised to
		// 13, giving 221.85, so 222.
		assertEquals(77, DimView.getPaintObject().getAlpha());
		assertEquals("Level=70%", label(activity));
		slider.setProgress(5);
		assertEquals(222, DimView.getPaintObject().getAlpha());
		assertEquals("Level=5%", label(activity));
	}

	@Test
	public void sliderDoesNothingWhileOff() {
		MainActivity activity = launch();
		// A marker value: it stays 100 only if moving the slider while off never touches the
		// paint.
		DimView.getPaintObject().setAlpha(100);
		((SeekBar) activity.findViewById(R.id.brightnessAdjuster)).setProgress(70);
		assertEquals(100, DimView.getPaintObject().getAlpha());
		// The label stays empty because it changes only while dimming is on.
		assertEquals("", label(activity));
	}

	@Test
	public void coolColorBoxSavesPrefAndTintsOverlay() {
		MainActivity activity = launch();
		startService(switchOn(activity, 40));
		CheckBox box = (CheckBox) activity.findViewById(R.id.coolColor);
		box.performClick();
		assertTrue(PreferenceUtils.getDefaultPrefs(activity).getBoolean("isCoolColor", false));
		// The cool tint reaches the live overlay at once, and the alpha stays at 153.
		assertEquals(0x00000F, tint());
		assertEquals(153, DimView.getPaintObject().getAlpha());
		box.performClick();
		assertFalse(PreferenceUtils.getDefaultPrefs(activity).getBoolean("isCoolColor", true));
		assertEquals(0, tint());
		assertEquals(153, DimView.getPaintObject().getAlpha());
	}

	@Test
	public void savedCoolColorChecksBoxAndReachesService() {
		// Saved before launch, so onCreate reads it into the box and switchOn's intent carries it.
		PreferenceUtils.setBooleanPref(RuntimeEnvironment.getApplication(), "isCoolColor", true);
		MainActivity activity = launch();
		assertTrue(((CheckBox) activity.findViewById(R.id.coolColor)).isChecked());
		assertTrue(switchOn(activity, 40).getBooleanExtra("coolColor", false));
	}

	@Test
	public void backKeyGoesHomeWithoutFinishing() {
		MainActivity activity = launch();
		// Both down and up are sent, as a real key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back opens the home screen instead of finishing the activity, so dimming stays under the
		// app's control.
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}
}
