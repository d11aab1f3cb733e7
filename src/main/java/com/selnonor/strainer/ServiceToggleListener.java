/*
 * Starts or stops DimService as the toggle changes. On Android M and later, switching on without
 * the draw-over-apps permission opens the system settings page for this package instead.
 * MainActivity.onActivityResult continues once the user returns. Switching off calls stopService,
 * whose onDestroy removes the overlay.
 */
package com.selnonor.strainer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener{

	final MainActivity activity;
	ServiceToggleListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(activity
						.getApplicationContext())) {
					Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:"
									+ activity.getPackageName()));
					activity.startActivityForResult(intent,
							activity.overlayRequestCode);
				} else {
					activity.startDimService();
				}
			} else {
				// Before M no runtime overlay check is made here.
				activity.startDimService();
			}
		} else {
			activity.stopService(activity.serviceIntent);
		}

	}

}
