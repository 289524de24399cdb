package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.solreria.SunLuxLite.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import pvgis.PvgisServer;

/**
 * Tests te_tabvor, which te_main starts on "Berechnen". Its PVGIS requests are queued AsyncTask
 * work that Flow runs one at a time; they fill static lists and strings, and then te_tab is
 * started. The rule gives each test a fresh local server. The tests check the parsed daily and
 * monthly results, the optimised-angle variant with stored PV options, the refusals for missing
 * input or no network, that a failed or error-page run starts nothing, and the daily tab's slider
 * rows.
 */
@RunWith(RobolectricTestRunner.class)
public class te_tabvorTest {

	@Rule
	public final Flow.Pvgis pvgis = new Flow.Pvgis();

	@Test
	public void calculateFillsListsFromServiceAndOpensTeTab() throws Exception {
		te_main main = Flow.main();
		// The orientation is -10°, unlike the 0° used by te_tabTest.
		Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "-10\u00B0");
		Intent tab = Flow.calculate(main, 6);

		assertEquals(te_tab.class.getName(), tab.getComponent().getClassName());
		assertTrue(te_tabvor.Content.contains("Latitude: 48.1000, longitude: 11.5000"));
		assertTrue(te_tabvor.Content.contains("Month: Jun"));
		// There are 96 daily rows, one per 15 minutes, so row 48 is 48 × 15 = 720 minutes, which
		// is 12:00.
		assertEquals(96, te_tabvor.time.size());
		assertEquals("12:00", te_tabvor.time.get(48));
		// At noon, global irradiance is above diffuse irradiance.
		assertTrue(Integer.parseInt(te_tabvor.g.get(48)) > Integer.parseInt(te_tabvor.gd.get(48)));
		// There are 13 monthly rows: twelve months plus "Year" at index 12.
		assertEquals(13, te_tabvor.ed.size());
		assertEquals(13, te_tabvor.Hh.size());
		assertEquals("Year", te_tabvor.month.get(12));
		assertTrue(te_tabvor.Content2.contains("(crystSi)"));
		assertTrue(te_tabvor.Content2.contains("Mounting position: building"));
		// the monthly request asks for the user's place
		assertTrue(te_tabvor.ret.contains("Latitude: 48.1000, longitude: 11.5000"));
		// The optimal tilt is a whole number followed by a space and °. The shading deficit has
		// one decimal.
		assertTrue(te_tabvor.Angaben2_me.matches("Optimale Neigung beträgt: \\d+ °"));
		assertTrue(te_tabvor.Angaben3.matches("Jährliches Einstrahlungsdefizit durch Schatten: \\d+\\.\\d%"));
		// With no optimisation flag set, the optimised lists stay empty.
		assertTrue(te_tabvor.ed_opti.isEmpty());
	}

	@Test
	public void optimisedAnglesFillOptiListsAndAngaben2() throws Exception {
		// Two runs: the first sets only optneig, the second only optazi. Both runs store the same
		// PV options, and each run overwrites both flags.
		for (String key : new String[] {"optneig", "optazi"}) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("optneig", key.equals("optneig")).putBoolean("optazi", key.equals("optazi"))
					.putString("pv_install", "2.5").putString("pv_verlust", "20")
					.putString("pv_technologie", "2").putString("montageposition", "2").commit();
			te_main main = Flow.main();
			Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "-10\u00B0");
			// Month 3. The requests wait in Flow.tasks until runTask runs them.
			te_tabvor tabvor = Flow.startCalculate(main, 3);
			// te_tab opens after the last of the four requests, the monthly one
			Flow.runTask();
			Flow.runTask();
			Flow.runTask();
			assertNull(shadowOf(tabvor).getNextStartedActivity());
			Flow.runTask();
			Intent tab = shadowOf(tabvor).getNextStartedActivity();

			assertEquals(te_tab.class.getName(), tab.getComponent().getClassName());
			assertEquals("yes", te_tabvor.opti_status);
			assertEquals(13, te_tabvor.ed_opti.size());
			assertEquals(13, te_tabvor.hm_opti.size());
			// The stored strings "2.5", "20", "2" and "2" come back in the service text as 2.50
			// kW, 20.0, CIS and free.
			assertTrue(te_tabvor.Content3.contains("Nominal power of the PV system: 2.50 kW (CIS)"));
			assertTrue(te_tabvor.Content3.contains("Estimated system losses: 20.0"));
			assertTrue(te_tabvor.Content3.contains("Mounting position: free"));
			assertTrue(te_tabvor.Angaben2, te_tabvor.Angaben2.startsWith(
					"Berechnung durchgeführt mit optimierten Angaben: Neigung: "));
			// Angaben2 ends with "Orientierung: 0 °" only in the optazi run.
			assertEquals(key.equals("optazi"), te_tabvor.Angaben2.endsWith("Orientierung: 0 °"));
		}
	}

	@Test
	public void calculateRefusesWithoutInputOfflineAndOpensNothingWithoutServiceOrOnAnErrorPage()
			throws Exception {
		te_main main = Flow.main();
		// Without a place and a tilt, the button shows a toast and starts nothing.
		main.te_button_Click(null);
		assertEquals(main.getString(R.string.Angaben_bitte_ueberpruefen), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "-10\u00B0");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the button shows Keine_Interv and starts nothing. The saved
		// network info is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.te_button_Click(null);
		assertEquals(main.getString(R.string.Keine_Interv), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Online, with input present, the calculation opens te_tab.
		assertNotNull(Flow.calculate(main, 6));
		// the earlier run's results are not shown again
		PvgisServer gone = PvgisServer.start();
		Flow.pointAt(gone.url());
		gone.stop();
		assertNull(Flow.calculate(main, 6));

		// Port 0 lets the system pick a free port. Every path answers 200 with twelve identical
		// paragraphs of an error message.
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		errorPage.createContext("/", exchange -> {
			byte[] page = String.join("\n", Collections.nCopies(12, "<p>Service nicht verfügbar</p>"))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		errorPage.start();
		Flow.pointAt("http://127.0.0.1:" + errorPage.getAddress().getPort());
		// With optazi on, this run also covers the optimised settings, and still nothing opens.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("optazi", true).commit();
		try {
			assertNull(Flow.calculate(main, 6));
		} finally {
			// The server stops at once and sits in finally, so it is stopped even when the
			// assertion fails.
			errorPage.stop(0);
		}
	}

	@Test
	public void dailyTabSeekBarShowsTheRowsValues() throws Exception {
		te_main main = Flow.main();
		Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "-10\u00B0");
		te_tab tab = Robolectric.buildActivity(te_tab.class, Flow.calculate(main, 6)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		((SeekBar) tab.findViewById(R.id.seekBar1)).setProgress(48);
		// Progress 48 selects the 12:00 row, and each field shows entry 48 of its daily list.
		assertEquals("12:00 Uhr", Flow.text(tab, R.id.textViewProgress));
		assertEquals(te_tabvor.g.get(48), Flow.text(tab, R.id.Global));
		assertEquals(te_tabvor.gd.get(48), Flow.text(tab, R.id.Global_d));
		assertEquals(te_tabvor.gc.get(48), Flow.text(tab, R.id.Global_c));
		assertEquals(te_tabvor.td.get(48), Flow.text(tab, R.id.Temperatur));
		// Angaben repeats the inputs as given, degree signs included, followed by the month
		// number.
		assertEquals("Meine Angaben: Länge: 11.5, Breite: 48.1, Neigung: 30°, Orientierung: -10°, Monat: 6",
				Flow.text(tab, R.id.Angaben));
	}
}
