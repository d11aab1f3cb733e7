/*
 * Screen that switches the dimming overlay on and off and tunes it. A toggle starts DimService,
 * asking for the overlay permission first on newer Android. A seek bar sets the level, and a
 * checkbox stores the cool-colour flag in shared preferences. Level and colour reach the overlay
 * in two ways: as intent extras when the service starts, and through applyBrightness, which edits
 * DimView's static paint and invalidates DimService's static view. The listener classes hold this
 * activity and use its package-private fields and methods.
 */
package com.selnonor.strainer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.selnonor.prefs.PreferenceUtils;
import com.selnonor.services.DimService;

public class MainActivity extends AppCompatActivity {

	private static final String permissions[] = { "android.permission.SYSTEM_ALERT_WINDOW" };

	ToggleButton toggleButton;
	int brightness;
	/**
	 * Request code sent with the overlay permission screen and matched in onActivityResult.
	 */
	int overlayRequestCode = 12;

	SeekBar brightnessSeekBar;
	TextView levelText;
	Intent serviceIntent;
	boolean coolColor;

	private CheckBox coolColorCheckBox;

	private static String permissionMessage = "Please allow Permission for the app to work";

	/**
	 * Kept in a field because shared preferences hold registered listeners only weakly.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new CoolColorPrefListener(this);

	private void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	final void startDimService() {
		// Reads the bar directly, so a level changed while the toggle was off is still used.
		setBrightness(brightnessSeekBar.getProgress());
		// the service never dims below a level of 13
		serviceIntent.putExtra("progress", brightness >= 13 ? brightness : 13);
		serviceIntent.putExtra("coolColor",coolColor);
		// Shows the raw level, not the clamped one sent to the service.
		levelText.setText("Level=" + brightness + "%");
		startService(serviceIntent);
	}

	private void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Exceptions from loading the ad are swallowed, so an ad failure cannot abort onCreate.
		try{
			mAdView.loadAd(adRequest);
		}catch(Exception e){
		}
	}

	 void applyBrightness(){
			// Keeps the unclamped level for the label. A level of 5 shows "Level=5%" but dims as
			// 13 (alpha 222), and it leaves brightness set to 13.
			int defaultVal = brightness;
			if (brightness < 13) {
				brightness = 13;
			}
			// Does nothing until the service has created its overlay view.
			if (DimView.getPaintObject() != null
					&& DimService.getOverlayView() != null) {
				DimView.getPaintObject().setAlpha(
						(int) Math.round(255 - (2.55 * brightness)));
				DimService.getOverlayView().invalidate();
				levelText.setText("Level=" + defaultVal + "%");
			}
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == overlayRequestCode) {
			// Runs on return from the permission screen. If permission was granted, the service
			// starts. Otherwise unchecking the toggle makes ServiceToggleListener call
			// stopService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
				startDimService();
			} else {
				toggleButton.setChecked(false);
				Toast.makeText(this, permissionMessage, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing this activity.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// load AsyncTask's class early, on the main thread
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			System.out.println(ignore.getMessage());
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadAd();
		keepScreenOn();
		
		toggleButton = (ToggleButton) findViewById(R.id.startStopService);
		brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessAdjuster);
		serviceIntent = new Intent(getApplicationContext(), DimService.class);
		levelText = (TextView) findViewById(R.id.brightness);
		coolColorCheckBox = (CheckBox) findViewById(R.id.coolColor);

		PreferenceUtils.getDefaultPrefs(getApplicationContext()).registerOnSharedPreferenceChangeListener(prefsListener );
		
		// The starting level is raised to at least 13.
		setBrightness(brightnessSeekBar.getProgress() < 13 ? 13
				: brightnessSeekBar.getProgress());

		// Listeners are attached only after the views and intent they use are assigned.
		toggleButton.setOnCheckedChangeListener(new ServiceToggleListener(this));
		
		coolColorCheckBox.setOnCheckedChangeListener(new CoolColorToggleListener(this));

		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_settings);
		// Hides the settings entry in the inflated menu.
		item.setVisible(false);
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		coolColor = PreferenceUtils.getBooleanPref(getApplicationContext(),
				"isCoolColor", false);
		// If this changes the box's state, CoolColorToggleListener runs, rewrites the preference
		// and calls applyBrightness.
		coolColorCheckBox.setChecked(coolColor);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
