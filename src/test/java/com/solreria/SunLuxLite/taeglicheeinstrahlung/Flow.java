package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.solreria.SunLuxLite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: drives te_main and te_tabvor as the app joins them. */
class Flow {

	static void pointAt(String pvgisUrl) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pvgis_url", pvgisUrl).commit();
	}

	static te_main main() {
		return Robolectric.buildActivity(te_main.class).setup().get();
	}

	/** Answers te_main's requests as getGPS and getDeg return their values. */
	static void givePlaceAndTilt(te_main main, String lng, String lat, String neig, String or) {
		ShadowActivity shadow = shadowOf(main);
		main.get_GPS_Click(null);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("tvLng", lng).putExtra("tvLat", lat));
		main.get_NEIG_Click(null);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("ac_sensor", neig).putExtra("ac_sensor_or", or));
	}

	/** "Berechnen" for the month, then te_tabvor's requests; the intent that opens te_tab or null. */
	static Intent calculate(te_main main, int month) throws InterruptedException {
		((Spinner) main.findViewById(R.id.spinner_monate)).setSelection(month - 1);
		main.te_button_Click(null);
		Intent tabvor = shadowOf(main).getNextStartedActivity();
		return waitForStart(Robolectric.buildActivity(te_tabvor.class, tabvor).setup().get());
	}

	/** Idles the main looper while te_tabvor's tasks run on their threads. */
	static Intent waitForStart(Activity activity) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(25);
		}
		return null;
	}
}
