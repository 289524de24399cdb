package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.solreria.SunLuxLite.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pvgis.PvgisServer;

/** Test helper: drives te_main and te_tabvor as the app joins them. */
class Flow {

	/** Runs the PVGIS stand-in for one test and points te_tabvor at it. */
	static class Pvgis extends ExternalResource {
		PvgisServer server;

		@Override
		protected void before() throws IOException {
			server = PvgisServer.start();
			pointAt(server.url());
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/**
	 * commit rather than apply, so the next activity built reads the new URL at once.
	 */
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
		// get_GPS_Click starts getGPS for a result. Answering that intent stands in for getGPS
		// without ever building it.
		main.get_GPS_Click(null);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("tvLng", lng).putExtra("tvLat", lat));
		main.get_NEIG_Click(null);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("ac_sensor", neig).putExtra("ac_sensor_or", or));
	}

	/** te_tabvor's tasks, held in the order in which AsyncTask's serial executor runs them. */
	static final List<Runnable> tasks = new ArrayList<>();

	/** "Berechnen" for the month; te_tabvor's requests wait in tasks. */
	static te_tabvor startCalculate(te_main main, int month) {
		((Spinner) main.findViewById(R.id.spinner_monate)).setSelection(month - 1);
		main.te_button_Click(null);
		Intent tabvor = shadowOf(main).getNextStartedActivity();
		// The list is static and outlives a test, so it is emptied before new tasks arrive.
		tasks.clear();
		// Must come before te_tabvor is built. From here AsyncTask hands its work to the list
		// instead of running it.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return Robolectric.buildActivity(te_tabvor.class, tabvor).setup().get();
	}

	/** Runs the next task as the serial executor would, here, so that what it throws fails the test. */
	static void runTask() {
		// Throws on an empty list. The idle lets results posted to the main looper, such as
		// onPostExecute, run before the next task.
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** "Berechnen" for the month, then te_tabvor's requests; the intent that opens te_tab or null. */
	static Intent calculate(te_main main, int month) {
		te_tabvor activity = startCalculate(main, month);
		// Runs until the list is empty, so the number of requests need not be known here.
		while (!tasks.isEmpty()) {
			runTask();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
