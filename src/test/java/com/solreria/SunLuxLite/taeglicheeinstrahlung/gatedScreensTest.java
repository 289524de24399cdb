/*
 * Runs one June calculation against the local PVGIS server, which fills te_tabvor's static result
 * lists. It then hosts getSource_pv and getSource_me in a bare FragmentActivity and checks that
 * their fields show the list entries for the slider position. It also opens the three plot
 * activities and checks the series counts and that green pixels were drawn. The second test sets
 * optneig first, so the optimised columns and the four-series PV plots are checked instead.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import com.androidplot.xy.XYPlot;
import com.solreria.SunLuxLite.R;
import com.solreria.SunLuxLite.getSource_me;
import com.solreria.SunLuxLite.getSource_pv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The full version's screens, which the Lite edition gates: started directly, as the paid one would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class gatedScreensTest {

	/**
	 * Before each test the rule starts a fresh server and points pvgis_url at it. After the test
	 * it stops the server.
	 */
	@Rule
	public final Flow.Pvgis pvgis = new Flow.Pvgis();

	/**
	 * Uses place 11.5/48.1, 30° tilt, 0° orientation and month 6. The results stay in te_tabvor's
	 * static fields for the rest of the test.
	 */
	static void calculate() throws Exception {
		te_main main = Flow.main();
		Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "0\u00B0");
		Flow.calculate(main, 6);
	}

	static FragmentActivity show(Fragment fragment, int progress) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's view, including seekBar1, exists before
		// findViewById looks for it.
		activity.getSupportFragmentManager().executePendingTransactions();
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(progress);
		return activity;
	}

	static XYPlot plot(Class<? extends Activity> plotClass, int series) {
		XYPlot plot = Robolectric.buildActivity(plotClass).setup().get().findViewById(R.id.mySimpleXYPlot);
		assertEquals(series, plot.getSeriesSet().size());
		// Counts only exact matches of rgb(50, 205, 50) through te_tabTest.pixels. Blended edge
		// pixels do not count.
		assertTrue(te_tabTest.pixels(plot, Color.rgb(50, 205, 50)) > 20);
		return plot;
	}

	@Test
	public void pvAndMonthlyScreensAndPlotsShowTheResults() throws Exception {
		calculate();

		// Progress 5 is the sixth entry, so the label reads "Juni" and every field shows index 5
		// of its monthly list.
		FragmentActivity pv = show(new getSource_pv(), 5);
		assertEquals("Juni", Flow.text(pv, R.id.textViewProgress));
		assertEquals(te_tabvor.ed.get(5), Flow.text(pv, R.id.Global));
		assertEquals(te_tabvor.em.get(5), Flow.text(pv, R.id.Global_d));
		assertEquals(te_tabvor.hd.get(5), Flow.text(pv, R.id.Global_c));
		assertEquals(te_tabvor.hm.get(5), Flow.text(pv, R.id.Temperatur));
		// Without optneig, the optimised column stays empty.
		assertEquals("", Flow.text(pv, R.id.Global_opti));
		assertTrue(Flow.text(pv, R.id.Angaben).endsWith("PV-Technologie: crystSi, Installierte PV-Leistung: "
				+ "1kWp, Geschätzte Systemverluste: 14%, Montageposition: building"));

		// Progress 12 is the thirteenth entry, the yearly one (te_tabvorTest expects month.get(12)
		// to be "Year"), so the label reads "Jahresdurchschnitt".
		FragmentActivity me = show(new getSource_me(), 12);
		assertEquals("Jahresdurchschnitt", Flow.text(me, R.id.textViewProgress));
		assertEquals(te_tabvor.Hh.get(12), Flow.text(me, R.id.Global));
		assertEquals(te_tabvor.Iopt.get(12), Flow.text(me, R.id.I_opt));
		assertEquals(te_tabvor.DG.get(12), Flow.text(me, R.id.D_G));
		assertEquals(te_tabvor.Angaben2_me, Flow.text(me, R.id.Angaben2));
		assertEquals(te_tabvor.Angaben3, Flow.text(me, R.id.Angaben3));

		plot(me_plot.class, 3);
		plot(pv_plot_ed_hd.class, 2);
		plot(pv_plot_em_hm.class, 2);
	}

	@Test
	public void optimisedColumnsAndSeriesWhenOptiStatusIsYes() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("optneig", true).commit();
		calculate();

		// Progress 0 is January and index 0 of each list.
		FragmentActivity pv = show(new getSource_pv(), 0);
		assertEquals("Januar", Flow.text(pv, R.id.textViewProgress));
		assertEquals(te_tabvor.ed_opti.get(0), Flow.text(pv, R.id.Global_opti));
		assertEquals(te_tabvor.hm_opti.get(0), Flow.text(pv, R.id.Temperatur_opti));
		assertEquals(te_tabvor.Angaben2, Flow.text(pv, R.id.Angaben2));

		// With optimisation on, each PV plot carries four series instead of two.
		plot(pv_plot_ed_hd.class, 4);
		plot(pv_plot_em_hm.class, 4);
	}
}
