/*
 * Draws a full-screen line chart of one day's irradiance from four parallel string lists held
 * statically in te_tabvor: three lists of integer values and one list of "hh:mm" times. onCreate
 * converts the values to Integer and the times to fractional hours. It fixes the y range from the
 * clear-sky maximum and the x range to 0–24 hours, then adds three filled series that share one x
 * list. The intent extras are only copied into static fields; the chart and its title read
 * te_tabvor directly.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.androidplot.xy.XYSeries;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.solreria.SunLuxLite.R;

import java.util.ArrayList;
import java.util.Collections;

public class te_plot extends Activity {
	private XYPlot mySimpleXYPlot;
	/**
	 * These are filled from the launching intent in onCreate and, being static, keep the last
	 * values across instances; getStringExtra leaves null for any extra that was not supplied.
	 */
	public static String tvlong;
	public static String tvlat;
	public static String tvmonat;
	public static String tvneig;
	public static String tvor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_plot); // for XYPlot

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		tvlong = getIntent().getStringExtra("tvLng");
		tvlat = getIntent().getStringExtra("tvLat");
		tvmonat = getIntent().getStringExtra("tvMonat");
		tvneig = getIntent().getStringExtra("tvNeig");
		tvor = getIntent().getStringExtra("tvOr");

		// Graphen zeichnen
		mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot); // for
																		// XYPlot

		ArrayList<String> series1Numbers = te_tabvor.g;
		// Integer.valueOf throws NumberFormatException for any entry that is not a plain integer,
		// such as "12.5", so each entry in te_tabvor's lists must be a whole number; the capacity
		// only presizes the list.
		ArrayList<Integer> newseries1Numbers = new ArrayList<Integer>(
				series1Numbers.size());
		for (String wert : series1Numbers) {
			newseries1Numbers.add(Integer.valueOf(wert));

		}

		// for diffuse Strahlung
		ArrayList<String> series2Numbers = te_tabvor.gd;
		ArrayList<Integer> newseries2Numbers = new ArrayList<Integer>(
				series2Numbers.size());
		for (String wert : series2Numbers) {
			newseries2Numbers.add(Integer.valueOf(wert));
		}

		// for clear sky radiation
		ArrayList<String> series3Numbers = te_tabvor.gc;
		ArrayList<Integer> newseries3Numbers = new ArrayList<Integer>(
				series3Numbers.size());
		for (String wert : series3Numbers) {
			newseries3Numbers.add(Integer.valueOf(wert));
		}

		// for x-Achse: "hh:mm" in Stunden umrechnen
		ArrayList<String> xwert = te_tabvor.time;
		// Each time must be "hh:mm": characters 0–1 give the hour and everything from index 3
		// gives the minutes, e.g. "07:30" becomes 7 + 30/60 = 7.5, while a one-digit hour such as
		// "7:30" makes parseDouble throw NumberFormatException.
		ArrayList<Double> newxwert = new ArrayList<Double>(xwert.size());
		for (String uhrzeit : xwert) {

			double xwertsub = Double.parseDouble(uhrzeit.substring(3));
			newxwert.add(Double.parseDouble(uhrzeit.substring(0, 2)) + xwertsub
					/ 60.0);
		}

		// setup the plot:
		mySimpleXYPlot.setBackgroundColor(Color.WHITE);
		// The y axis is fixed from 0 to the largest clear-sky value plus 10, e.g. a peak of 850
		// gives 0–860; Collections.max throws NoSuchElementException if the list is empty.
		int max = Collections.max(newseries3Numbers);
		mySimpleXYPlot.setRangeBoundaries(0, max + 10, BoundaryMode.FIXED);
		// The x axis always spans the whole day in hours regardless of the data, so times outside
		// 0–24 lie outside the fixed bounds.
		mySimpleXYPlot.setDomainBoundaries(0, 24, BoundaryMode.FIXED); // in Std
		mySimpleXYPlot.setDomainStepValue(8.0);

		// Titel Grafik
		mySimpleXYPlot.setTitle(this.getString(R.string.Taegliche_Einstrahlung)
				+ ": " + te_tabvor.tvmonat);
		// Grafik y-Achse Text
		mySimpleXYPlot.setRangeLabel(this
				.getString(R.string.Sonnen_Strahlung_in));
		// Grafik x-Achse Text
		mySimpleXYPlot.setDomainLabel(this.getString(R.string.Tageszeit_in_Std));

		// background color
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint()
				.setColor(Color.WHITE);
		// Achsen
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint()
				.setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint()
				.setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint()
				.setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint()
				.setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint()
				.setColor(Color.BLACK);

		// All three series use the same x list, so each value list is paired index by index with
		// the converted te_tabvor.time entries.
		XYSeries series1 = new SimpleXYSeries(newxwert, newseries1Numbers,
				getString(R.string.Globale_Einstrahlung_auf_die_def_Ebene));
		XYSeries series2 = new SimpleXYSeries(newxwert, newseries2Numbers,
				getString(R.string.Globale_diffuse_Einstrahlung_auf_die_def_Ebene));
		XYSeries series3 = new SimpleXYSeries(
				newxwert,
				newseries3Numbers,
				getString(R.string.Globale_wolkenfreie_Einstrahlung_auf_die_def_Ebene));

		// create formatters to use for drawing a series using
		// LineAndPointRenderer
		LineAndPointFormatter series1Format = new LineAndPointFormatter(
				Color.rgb(0, 154, 205), Color.rgb(0, 100, 0),
				null, null);

		LineAndPointFormatter series2Format = new LineAndPointFormatter(
				Color.rgb(50, 205, 50), Color.rgb(34, 139, 34),
				null, null);

		LineAndPointFormatter series3Format = new LineAndPointFormatter(
				Color.rgb(255, 99, 71), Color.rgb(255, 0, 0),
				null, null);

		// add a new series' to the xyplot:
		mySimpleXYPlot.addSeries(series1, series1Format);
		mySimpleXYPlot.addSeries(series2, series2Format);
		mySimpleXYPlot.addSeries(series3, series3Format);

		// Fuellung der angegebenen Linien mit Farbton
		int alpha = 50; // 0: volle Transparenz; max Dichte: 255
		// The fill paints are set on the same formatter instances already passed to addSeries,
		// each reusing its series' line colour at alpha 50 (about 20% opacity, 50/255).
		Paint lineFill = new Paint();
		lineFill.setARGB(alpha, 0, 154, 205); // 0: volle Transparenz; max
												// Dichte: 255
		series1Format.setFillPaint(lineFill);

		Paint lineFill2 = new Paint();
		lineFill2.setARGB(alpha, 50, 205, 50); // 0: volle Transparenz; max
												// Dichte: 255
		series2Format.setFillPaint(lineFill2);

		Paint lineFill3 = new Paint();
		lineFill3.setARGB(alpha, 255, 99, 71); // 0: volle Transparenz; max
												// Dichte: 255
		series3Format.setFillPaint(lineFill3);

		mySimpleXYPlot.setTicksPerRangeLabel(1); // for XYPlot

		// Markup is turned off so the plot's layout outlines are not drawn.
		mySimpleXYPlot.setMarkupEnabled(false);

	}

}
