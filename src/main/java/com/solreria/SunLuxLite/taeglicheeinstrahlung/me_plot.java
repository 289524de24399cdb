/*
 * Draws three monthly irradiation curves, H_h, H_opt and H_n, as filled lines on one chart. Their
 * values come from static string lists on te_tabvor, are parsed to integers and are paired with x
 * values 1, 2, 3 and so on, counted from te_tabvor.em. The y axis is fixed from 0 to the largest
 * H_opt value plus 600, and the x axis to months 1 to 12. The intent extras are only stored in
 * public static fields.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.WindowManager;

import com.androidplot.xy.XYSeries;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.solreria.SunLuxLite.R;

import java.util.ArrayList;
import java.util.Collections;

public class me_plot extends Activity {
	private XYPlot mySimpleXYPlot;
	/**
	 * Set from the intent in onCreate and not read anywhere else in this class; being static, they
	 * keep the last values received.
	 */
	public static String tvlong;
	public static String tvlat;
	public static String tvmonat;
	public static String tvneig;
	public static String tvor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_plot);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		tvlong = getIntent().getStringExtra("tvLng");
		tvlat= getIntent().getStringExtra("tvLat");
		tvmonat = getIntent().getStringExtra("tvMonat");
		tvneig = getIntent().getStringExtra("tvNeig");
		tvor = getIntent().getStringExtra("tvOr");
				
		mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);
		// Each entry must be integer text such as "4250"; a decimal like "4250.5" or an empty
		// string makes Integer.valueOf throw NumberFormatException.
		ArrayList<String>series1Numbers= te_tabvor.Hh;
		ArrayList<Integer> newseries1Numbers = new ArrayList<Integer>(series1Numbers.size());
		for (String array_data:series1Numbers) {
		  newseries1Numbers.add(Integer.valueOf(array_data));
		}
		
		ArrayList<String> series2Numbers = te_tabvor.Hopt;
		ArrayList<Integer> newseries2Numbers = new ArrayList<Integer>(series2Numbers.size());
		for (String array_data:series2Numbers) {
			  newseries2Numbers.add(Integer.valueOf(array_data));
		}
		
		ArrayList<String> series3Numbers = te_tabvor.Hn;
		ArrayList<Integer> newseries3Numbers = new ArrayList<Integer>(series3Numbers.size());
		for (String array_data:series3Numbers) {
			  newseries3Numbers.add(Integer.valueOf(array_data));
		}
		
		// Only the number of entries in em matters, because the x values are 1.0, 2.0 and so on
		// whatever the entries contain; with 12 entries they line up with the fixed domain 1 to
		// 12.
		ArrayList<String> xwert = te_tabvor.em;
		ArrayList<Double> newxwert = new ArrayList<Double>(xwert.size());
		Double xIndex = 0.0;
		for (String array_data:xwert) {
			xIndex++;
			newxwert.add(xIndex);
		}
		// Collections.max throws on an empty list. The H_opt maximum sets the y range: if it is
		// 5200, the axis runs from 0 to 5800.
		Integer maxValue = Collections.max(newseries2Numbers);
		 
		
		mySimpleXYPlot.setBackgroundColor(Color.WHITE);
		mySimpleXYPlot.setRangeBoundaries(0,maxValue+600,
				BoundaryMode.FIXED);
		mySimpleXYPlot.setDomainBoundaries(1, 12, BoundaryMode.FIXED);
		mySimpleXYPlot.setDomainStepValue(12.0);
		mySimpleXYPlot.setTitle(getString(R.string.Monatliche_Einstrahlung));
		mySimpleXYPlot.setRangeLabel(getString(R.string.Einstrahlung_Wh_m2_Tag));
		mySimpleXYPlot.setDomainLabel(getString(R.string.Monat)); 
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);

		XYSeries series1 = new SimpleXYSeries(newxwert, newseries1Numbers, "H_h");
		
		XYSeries series2 = new SimpleXYSeries(newxwert, newseries2Numbers, "H_opt");
		
		XYSeries series3 = new SimpleXYSeries(newxwert, newseries3Numbers, "H_n");

		
		// Formular

		LineAndPointFormatter series1Format = new LineAndPointFormatter(
				Color.rgb(0, 154, 205), Color.rgb(0, 100, 0), null, null);
		// The fill argument is null here and is replaced by a translucent Paint once the series
		// are added.
		LineAndPointFormatter series2Format = new LineAndPointFormatter(
				Color.rgb(50, 205, 50), Color.rgb(34, 139, 34), null, null);
		LineAndPointFormatter series3Format = new LineAndPointFormatter(
				Color.rgb(255, 99, 71), Color.rgb(255, 0, 0), null, null);
		// Add a new series to the xyplot:
		mySimpleXYPlot.addSeries(series1, series1Format);
		mySimpleXYPlot.addSeries(series2, series2Format);
		mySimpleXYPlot.addSeries(series3, series3Format);

		
		// Alpha 50 of 255 makes each fill about 20% opaque in its line's colour, so overlapping
		// areas stay visible.
		Paint lineFill1 = new Paint();
		lineFill1.setARGB(50, 0, 154, 205);
		series1Format.setFillPaint(lineFill1);
		
		Paint lineFill2 = new Paint();
		lineFill2.setARGB(50, 50, 205, 50);
		series2Format.setFillPaint(lineFill2);
	
		Paint lineFill3 = new Paint();
		lineFill3.setARGB(50, 255, 99, 71);
		series3Format.setFillPaint(lineFill3);
		
		// One label per range tick, and markup off hides the plot's layout debug overlay.
		mySimpleXYPlot.setTicksPerRangeLabel(1);
		mySimpleXYPlot.setMarkupEnabled(false);
	}

}
