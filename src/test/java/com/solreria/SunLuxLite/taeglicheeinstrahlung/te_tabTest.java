package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.solreria.SunLuxLite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Tests te_tab, the result screen opened after a June calculation for 11.5/48.1 with 30° tilt and
 * 0° orientation. Before every test, calculate runs against the fresh server from the rule, builds
 * te_tab from the intent te_tabvor started, and idles the looper so tabs and fragments exist. The
 * tests check that gated tabs and menu items show the testversion notice, that the daily plot
 * draws three series scaled to the data, that the help items load HTML into dialogs, and that
 * sharing wraps a plain-text SEND intent in a chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class te_tabTest {

	@Rule
	public final Flow.Pvgis pvgis = new Flow.Pvgis();
	/**
	 * Built anew for each test by calculate.
	 */
	te_tab tab;

	@Before
	public void calculate() throws Exception {
		te_main main = Flow.main();
		Flow.givePlaceAndTilt(main, "11.5", "48.1", "30\u00B0", "0\u00B0");
		tab = Robolectric.buildActivity(te_tab.class, Flow.calculate(main, 6)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pixels of the plot drawn in the colour. */
	static int pixels(XYPlot plot, int colour) {
		// Draws the plot at its laid-out size. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888);
		plot.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// getPixel returns ARGB, and Color.rgb is fully opaque, so only opaque pixels of
				// exactly this colour are counted.
				if (bitmap.getPixel(x, y) == colour) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void gatedTabsAndMenuItemsShowTheTestVersion() {
		FragmentTabHost host = tab.findViewById(android.R.id.tabhost);
		// The pages of tabs 0 and 2 are checked. Each must have the notice text as its first
		// child.
		for (int t : new int[] {0, 2}) {
			host.setCurrentTab(t);
			shadowOf(Looper.getMainLooper()).idle();
			// The tab's fragment is found by the current tab's tag. Its root view holds the
			// notice.
			ViewGroup page = (ViewGroup) tab.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag())
					.getView();
			TextView notice = (TextView) page.getChildAt(0);
			assertEquals(tab.getString(R.string.testversion), notice.getText().toString());
		}
		int[] gated = {R.id.Diagramm11, R.id.Diagramm12, R.id.Diagramm3, R.id.Share_ME, R.id.Share_PV_no_opt,
				R.id.Share_PV_opt};
		for (int item : gated) {
			// Clearing the toasts makes the check see this item's toast, not the one left by the
			// previous item.
			ShadowToast.reset();
			shadowOf(tab).clickMenuItem(item);
			assertEquals(tab.getString(R.string.testversion), ShadowToast.getTextOfLatestToast());
			// A gated item starts no activity.
			assertNull(shadowOf(tab).getNextStartedActivity());
		}
	}

	@Test
	public void dailyPlotDrawsGGdGcOverTheDay() {
		shadowOf(tab).clickMenuItem(R.id.Diagramm2);
		Intent start = shadowOf(tab).getNextStartedActivity();
		// The plot activity is built from the intent te_tab started for Diagramm2.
		Activity plotActivity = Robolectric.buildActivity(te_plot.class, start).setup().get();
		XYPlot plot = plotActivity.findViewById(R.id.mySimpleXYPlot);

		assertEquals(3, plot.getSeriesSet().size());
		ArrayList<Integer> gc = new ArrayList<Integer>();
		for (String value : te_tabvor.gc) {
			gc.add(Integer.valueOf(value));
		}
		plot.calculateMinMaxVals();
		// The y axis ends 10 above the largest gc value, so a peak of 800 gives 810. The x axis
		// ends at 24 hours. Each gc string must parse as an integer, or this test throws.
		assertEquals(Collections.max(gc) + 10, plot.getCalculatedMaxY().intValue());
		assertEquals(24, plot.getCalculatedMaxX().intValue());
		assertEquals("Tägliche Einstrahlung: 6", plot.getTitle());
		// More than 50 pixels must be tomato red, rgb(255, 99, 71).
		assertTrue(pixels(plot, Color.rgb(255, 99, 71)) > 50);
	}

	@Test
	public void helpShowsTheRawHtmlInADialog() {
		int[][] items = {{R.id.Help_PV, R.string.PV_Schaetzung}, {R.id.Help_ME, R.string.Monatliche_Einstrahlung},
				{R.id.Help_TE, R.string.Taegliche_Einstrahlung}};
		for (int[] item : items) {
			shadowOf(tab).clickMenuItem(item[0]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			WebView web = (WebView) shadowOf(dialog).getView();
			// Reads the raw HTML passed to the WebView and looks for an h3 heading with the
			// topic's title.
			String html = shadowOf(web).getLastLoadData().data;
			assertTrue(html.contains("<h3>" + tab.getString(item[1]) + "</h3>"));
		}
	}

	@Test
	public void shareSendsTheDailyAnswerThroughAChooser() {
		shadowOf(tab).clickMenuItem(R.id.Share_TE);
		Intent chooser = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(tab.getString(R.string.Taegliche_Einstrahlung), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is te_tabvor.Content plus a fixed suffix. It must also hold a noon row
		// followed by two tabs.
		assertEquals(te_tabvor.Content + " Created with the Android App - SunLux",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("12:00\t\t"));
	}
}
