package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.solreria.SunLuxLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests getGPS, the location screen started from te_main. open turns on the GPS and network
 * providers, then builds getGPS from the peeked intent. fix pushes one GPS location stamped with
 * the current time and idles the main looper so listeners receive it. The first test follows a fix
 * back to te_main and checks that no location requests remain after destroy. The second covers
 * pressing the button without a fix, the toasts on provider changes, and back cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class getGPSTest {

	/** The host's part: location on, then te_main starts getGPS. */
	static ActivityController<getGPS> open(te_main main) {
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		main.get_GPS_Click(null);
		return Robolectric.buildActivity(getGPS.class, shadowOf(main).peekNextStartedActivity()).setup();
	}

	static void fix(getGPS gps, double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// The simulated location reaches listeners only once the main looper runs what was posted
		// to it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void locationUpdateIsReturnedToTeMain() {
		te_main main = Flow.main();
		ActivityController<getGPS> screen = open(main);
		getGPS gps = screen.get();
		assertEquals(gps.getString(R.string.Ortung_wird_durchgefuerht), ShadowToast.getTextOfLatestToast());

		fix(gps, 48.1372, 11.5756);
		// The coordinates are shown as given, with longitude in te_gps_long and latitude in
		// te_gps_Breit.
		assertEquals("11.5756", Flow.text(gps, R.id.te_gps_long));
		assertEquals("48.1372", Flow.text(gps, R.id.te_gps_Breit));
		gps.view1_Click(null);
		// With a fix, view1_Click finishes getGPS.
		assertTrue(gps.isFinishing());

		Intent request = shadowOf(main).getNextStartedActivity();
		// te_main receives getGPS's result. Its toast joins "Breite: ", the latitude, "Länge: "
		// and the longitude with no separator, as the expected string shows.
		shadowOf(main).receiveResult(request, shadowOf(gps).getResultCode(), shadowOf(gps).getResultIntent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.gps_ok).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.gps_nok).getVisibility());
		assertEquals("Breite: 48.1372Länge: 11.5756", ShadowToast.getTextOfLatestToast());
		assertEquals("48.1372", main.tvLat);
		screen.pause().stop().destroy();
		LocationManager lm = (LocationManager) gps.getSystemService(Context.LOCATION_SERVICE);
		// After pause, stop and destroy, neither provider has a location request left.
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void noFixRefusesProviderChangesToastAndBackCancels() {
		getGPS gps = open(Flow.main()).get();
		// Without a fix the press is refused with Bitte_ueberpruefen_Sie, and the screen stays
		// open.
		gps.view1_Click(null);
		assertEquals(gps.getString(R.string.Bitte_ueberpruefen_Sie), ShadowToast.getTextOfLatestToast());
		assertFalse(gps.isFinishing());

		LocationManager lm = (LocationManager) gps.getSystemService(Context.LOCATION_SERVICE);
		// Disabling GPS, then idling, shows Um_die_Ortung. Enabling it again shows GPS_ein.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gps.getString(R.string.Um_die_Ortung), ShadowToast.getTextOfLatestToast());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gps.getString(R.string.GPS_ein), ShadowToast.getTextOfLatestToast());

		// Back finishes getGPS with RESULT_CANCELED and no result intent.
		gps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(gps.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gps).getResultCode());
		assertNull(shadowOf(gps).getResultIntent());
	}
}
