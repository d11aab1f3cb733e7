/*
 * Foreground service that lays a full-screen DimView over other apps to darken the display.
 * onCreate adds the overlay. onStartCommand reads the level and colour flag from the intent,
 * adjusts DimView's shared static Paint and redraws. onDestroy removes the view. MainActivity and
 * its listeners reach the same view through the static overlayView and change the paint directly.
 */
package com.selnonor.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.selnonor.strainer.DimView;
import com.selnonor.strainer.MainActivity;
import com.selnonor.strainer.R;

public class DimService extends Service {
	Notification notification;
	WindowManager windowManager;
	/**
	 * Static so MainActivity can repaint the live overlay without binding. It is assigned in
	 * onCreate and not cleared in onDestroy.
	 */
	public static DimView overlayView;
	private PendingIntent pendingIntent;
	private Intent launchIntent;

	private boolean coolColor;

	private int progress;

	public static DimView getOverlayView() {
		return overlayView;
	}

	protected void showNotification() {
		final int notificationID = 1337;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			notification = new Notification.Builder(this)
					.setContentTitle("Night Mode Enabled")
					.setContentText("Brightness Lowered")
					.setSmallIcon(R.drawable.ic_launcher_old)
					.setContentIntent(pendingIntent).build();
		}else{
			notification = new Notification.Builder(this)
				.setColor(Color.parseColor("Black"))
				.setContentTitle("Night Mode Enabled").setContentText("Brightness Lowered")
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent)
				.build();
		}
		startForeground(notificationID, notification);

	}

	/**
	 * The system overlay type places the view above other apps, and the translucent format lets
	 * the paint's alpha show through.
	 */
	final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
			WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
			PixelFormat.TRANSLUCENT);

	private final IBinder binder = new DimBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// progress is still 0 here, so the paint starts with alpha 0 until onStartCommand sets it.
		overlayView = new DimView(this, progress);
		layoutParams.gravity = Gravity.TOP | Gravity.END;
		layoutParams.setTitle("Load Average");
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		windowManager.addView(overlayView, layoutParams);
		launchIntent = new Intent(getApplicationContext(), MainActivity.class);
		// FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces its extras. The
		// notification opens MainActivity through it.
		pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (windowManager != null && overlayView != null) {
			windowManager.removeView(overlayView);
		}
		stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			Log.d("Service", "null");
		} else {
			Log.d("Service", "not null");
			progress = bundle.getInt("progress");
			coolColor = bundle.getBoolean("coolColor");
			
			if(coolColor){
				// setColor also replaces the paint's alpha, so it must run before the setAlpha
				// call below.
				DimView.getPaintObject().setColor(Color.rgb(0, 0, 15));
			}
			
			// A level of 13 gives round(255 - 33.15) = 222 and a level of 100 gives 0, so a higher
			// level dims less.
			DimView.getPaintObject().setAlpha((int) Math.round(255 - (2.55 * progress)));
			
			getOverlayView().invalidate();
			showNotification();
		}
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Swiping the app away from recents stops the service, and onDestroy then removes the
		// overlay.
		stopSelf();
	}
}
