/*
 * Checks the dimming service from start to stop: a fresh main screen, built once per test by the
 * field below, switches dimming on and its started-service intent is fed to a Robolectric-built
 * DimService. Results are read from the window manager's shadow (overlay attached or not), from
 * DimView's statically reachable paint (alpha and tint), and from the service's shadow (foreground
 * notification, stop state). The helpers in MainActivityTest set the order: grant permission, set
 * level, click, then create and start the service.
 */
package com.selnonor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;

import com.selnonor.strainer.DimView;
import com.selnonor.strainer.MainActivity;
import com.selnonor.strainer.MainActivityTest;
import com.selnonor.strainer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DimServiceTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own launched activity.
	 */
	MainActivity activity = MainActivityTest.launch();

	/**
	 * True only while the static overlay view is among the views added to the service's window
	 * manager, read through the Robolectric shadow of WindowManagerImpl.
	 */
	static boolean overlayShown(DimService service) {
		ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) service.windowManager);
		return windows.getViews().contains(DimService.getOverlayView());
	}

	@Test
	public void startDrawsTintedOverlayAndShowsNotification() {
		// Ticked before switching on, so the intent the toggle sends carries coolColor true.
		activity.findViewById(R.id.coolColor).performClick();
		DimService service = MainActivityTest.startService(MainActivityTest.switchOn(activity, 40)).get();
		assertTrue(overlayShown(service));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, DimService.getOverlayView().getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, DimService.getOverlayView().getLayoutParams().height);
		assertEquals(0x00000F, MainActivityTest.tint());
		// Level 40 gives 153, which fits 255 × (100 − 40) / 100.
		assertEquals(153, DimView.getPaintObject().getAlpha());
		assertEquals(1337, shadowOf(service).getLastForegroundNotificationId());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Night Mode Enabled", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Brightness Lowered", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void startWithoutExtrasAppliesNothing() {
		// The intent carries no extras, so the paint keeps alpha 0 and no foreground notification
		// is posted.
		DimService service = MainActivityTest.startService(new Intent(activity, DimService.class)).get();
		assertEquals(0, DimView.getPaintObject().getAlpha());
		assertNull(shadowOf(service).getLastForegroundNotification());
	}

	@Test
	public void switchingOffStopsServiceAndDestroyRemovesOverlay() {
		ServiceController<DimService> controller = MainActivityTest.startService(MainActivityTest.switchOn(activity, 40));
		// A second click on the toggle switches dimming off and asks for the service to stop.
		activity.findViewById(R.id.startStopService).performClick();
		assertEquals(DimService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not run the stop through the controller, so the test destroys it itself
		// before checking that the overlay is gone.
		DimService service = controller.destroy().get();
		assertFalse(overlayShown(service));
		assertTrue(shadowOf(service).isForegroundStopped());
		assertTrue(shadowOf(service).getNotificationShouldRemoved());
	}

	@Test
	public void swipingAwayStopsService() {
		DimService service = MainActivityTest.startService(MainActivityTest.switchOn(activity, 40)).get();
		// Called directly, as when the app is swiped out of the recent-tasks list.
		service.onTaskRemoved(new Intent());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void bindingHandsBackBinderHoldingService() {
		Intent intent = new Intent(activity, DimService.class);
		// Only created, never started, which shows binding works without a start command.
		DimService service = Robolectric.buildService(DimService.class, intent).create().get();
		assertSame(service, ((DimBinder) service.onBind(intent)).service);
	}
}
