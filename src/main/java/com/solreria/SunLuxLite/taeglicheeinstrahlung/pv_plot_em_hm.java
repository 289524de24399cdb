/*
 * Draws a chart of monthly PV yield (E_m) and monthly irradiation (H_m) against a month index,
 * reading the string lists em and hm that te_tabvor holds in static fields. onCreate stores the
 * Intent extras in static fields and numbers the x positions from the length of em. It parses both
 * lists to doubles and sets up a white plot whose y range is derived from H_m. When the
 * opti_status check passes, em_opti and hm_opti are added as two more series and the range top is
 * recomputed with a wider margin. The whole setup runs once in onCreate.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.WindowManager;

import com.androidplot.xy.XYSeries;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.solreria.SunLuxLite.R;

import java.util.ArrayList;
import java.util.Collections;

public class pv_plot_em_hm extends Activity {

    /**
     * Refreshed from the launching Intent on every onCreate; an absent extra leaves null here.
     */
    public static String tvlat;
    public static String tvlong;
    public static String tvmonat;
    public static String tvneig;
    public static String tvor;

    /**
     * Chart from R.layout.te_plot; setContentView has to run before the lookup can find it.
     */
    private XYPlot mySimpleXYPlot;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.te_plot);
        // Captured once; it later decides whether the optimum series appear.
        String opti_status = te_tabvor.opti_status;

        /** Vollbild **/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        /** Eingabewerte schmarotzen **/
        tvlong = getIntent().getStringExtra("tvLng");
        tvlat = getIntent().getStringExtra("tvLat");
        tvmonat = getIntent().getStringExtra("tvMonat");
        tvneig = getIntent().getStringExtra("tvNeig");
        tvor = getIntent().getStringExtra("tvOr");

        /** Grafische Darstellung **/
        mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

        // Monate
        ArrayList<String> xwert = te_tabvor.em;
        // Positions 1.0, 2.0, … are counted over em, not read from it, so twelve monthly values
        // give x from 1.0 to 12.0. em must be non-null by now, or size() throws.
        ArrayList<Double> newxwert = new ArrayList<Double>(xwert.size());
        Double i = 0.0;

        for(String s : xwert) {
            i = i + 1.0;
            newxwert.add(i);
        }


        // Serien
        ArrayList<String> series1Numbers = te_tabvor.em;
        // The same em list is parsed again, this time as the y values; a non-numeric entry makes
        // parseDouble throw and stops onCreate.
        ArrayList<Double> newseries1Numbers = new ArrayList<Double>(series1Numbers.size());
        for(String s : series1Numbers) {
            newseries1Numbers.add (Double.parseDouble(s));
        }
        // hm supplies the second series and the scale for the y axis.
        ArrayList<String> series2Numbers = te_tabvor.hm;
        ArrayList<Double> newseries2Numbers = new ArrayList<Double>(series2Numbers.size());
        for(String s : series2Numbers) {
            newseries2Numbers.add (Double.parseDouble(s));
        }

        // Maximalen Wert für die Skalierung finden
        Double maxValue = Collections.max(newseries2Numbers);



        // Plot-Einstellungen
        mySimpleXYPlot.setBackgroundColor(Color.WHITE);
        // Top of the y axis is the largest H_m plus 3, e.g. 180.0 gives 0 to 183.0; an empty hm
        // list makes Collections.max throw NoSuchElementException.
        mySimpleXYPlot.setRangeBoundaries(0, maxValue+3, BoundaryMode.FIXED);
        // Domain fixed to months 1 to 12 whatever the series lengths.
        mySimpleXYPlot.setDomainBoundaries(1, 12, BoundaryMode.FIXED);
        mySimpleXYPlot.setDomainStepValue(12);
        mySimpleXYPlot.setTitle(getString(R.string.PV_Schaetzung));
        // Range title left blank; units are given in the legend titles.
        mySimpleXYPlot.setRangeLabel("");
        mySimpleXYPlot.setDomainLabel(getString(R.string.Monat));


        mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
        mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);

        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
        // Shifts the month labels 5 up from their default position on the x axis.
        mySimpleXYPlot.getGraphWidget().setDomainLabelVerticalOffset(-5);
        mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
        mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
        mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);



        // Legende
        mySimpleXYPlot.getLegendWidget().setTableModel(new DynamicTableModel(2, 2));
        // The 2 by 2 legend table fits four entries, the base pair plus the optimum pair; one
        // dimension is a fixed 40, the other uses FILL.
        mySimpleXYPlot.getLegendWidget().setSize(
                new SizeMetrics(
                        40, SizeLayoutType.ABSOLUTE,
                        40, SizeLayoutType.FILL
                )
        );

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.BLACK);
        bgPaint.setStyle(Paint.Style.FILL);
        // Alpha 140 of 255 leaves the black legend background partly transparent.
        bgPaint.setAlpha(140);
        mySimpleXYPlot.getLegendWidget().setBackgroundPaint(bgPaint);
        mySimpleXYPlot.getLegendWidget().setPadding(10,1,1,1);

        // Legend anchored by its top-left corner, 50 from the left edge and 35 from the top.
        mySimpleXYPlot.getLegendWidget().position(
                50,
                com.androidplot.ui.XLayoutStyle.ABSOLUTE_FROM_LEFT, 35,
                com.androidplot.ui.YLayoutStyle.ABSOLUTE_FROM_TOP,
                AnchorPosition.LEFT_TOP
        );



        // Erstelle eine Serie mit den Daten aus der xwert-Menge (monate) und series1Numbers und
        // Details über die Beschriftung (Titel)
        XYSeries series1 = new SimpleXYSeries(
                newxwert,
                newseries1Numbers,
                "E_m [kWh]"
        );

        // Shares the x list with the E_m series, so both are plotted against the same month
        // positions.
        XYSeries series2 = new SimpleXYSeries(
                newxwert,
                newseries2Numbers,
                "H_m [kWh/m\u00B2]"
        );

        // Linien- und Flächenfarbe
        LineAndPointFormatter series1Format = new LineAndPointFormatter(
                Color.rgb(0,154,205),
                Color.rgb(0, 100, 0),
                null, null
        );

        // Arguments are line colour and point colour, with fill colour and point labels null;
        // fills are added through setFillPaint further down.
        LineAndPointFormatter series2Format = new LineAndPointFormatter(
                Color.rgb(50, 205, 50),
                Color.rgb(34, 139, 34),
                null, null
        );



        // Plot hinzufügen
        mySimpleXYPlot.addSeries(series1, series1Format);
        // The base series go in before any optimum series, so they are drawn first.
        mySimpleXYPlot.addSeries(series2, series2Format);

        // Flächenfarbe
        Paint lineFill1 = new Paint();
        // Alpha 50 of 255 gives a faint fill matching the E_m line; the second paint does the same
        // for H_m.
        lineFill1.setARGB(50, 0, 154, 205);
        series1Format.setFillPaint(lineFill1);

        Paint lineFill2 = new Paint();
        lineFill2.setARGB(50, 50, 205, 50);
        series2Format.setFillPaint(lineFill2);


        // optimale linien
        if (opti_status == "yes") {
            // Only reached when the opti_status check passes; em_opti and hm_opti must then be
            // filled and numeric, just like the base lists.
            ArrayList<String> series1_optiNumbers = te_tabvor.em_opti;
            ArrayList<Double> newseries1_optiNumbers = new ArrayList<Double>(series1_optiNumbers.size());
            for (String s : series1_optiNumbers) {
                newseries1_optiNumbers.add(Double.parseDouble(s));
            }
            ArrayList<String> series2_optiNumbers = te_tabvor.hm_opti;
            ArrayList<Double> newseries2_optiNumbers = new ArrayList<Double>(series2_optiNumbers.size());
            for (String s : series2_optiNumbers) {
                newseries2_optiNumbers.add(Double.parseDouble(s));
            }


            // Plot-Optimial
            XYSeries series1_opti = new SimpleXYSeries(
                    newxwert,
                    newseries1_optiNumbers,
                    getString(R.string.Optimum_Serie1)
            );

            // Optimum series reuse the month positions counted from em.
            XYSeries series2_opti = new SimpleXYSeries(
                    newxwert,
                    newseries2_optiNumbers,
                    getString(R.string.Optimum_Serie2)
            );


            // Linien- und Flächenfarbe
            LineAndPointFormatter series1_optiFormat = new LineAndPointFormatter(
                    Color.rgb(0,154,205),
                    Color.rgb(0,100,0),
                    null, null
            );

            // These optimum formats use exactly the base colours, so only the legend titles tell
            // an optimum line from its base line.
            LineAndPointFormatter series2_optiFormat = new LineAndPointFormatter(
                    Color.rgb(50, 205, 50),
                    Color.rgb(34, 139, 34),
                    null, null
            );



            mySimpleXYPlot.addSeries(series1_opti, series1_optiFormat);
            // The y range is then recomputed from the largest optimum H_m plus 10, e.g. 190.0
            // gives 0 to 200.0, replacing the bound set earlier.
            mySimpleXYPlot.addSeries(series2_opti, series2_optiFormat);

            // Maximalen Wert für die Skalierung finden
            Double maxOptiValue = Collections.max(newseries2_optiNumbers);

            // Skalierung
            mySimpleXYPlot.setRangeBoundaries(0, maxOptiValue+10, BoundaryMode.FIXED);
        }

        // One label for every range tick.
        mySimpleXYPlot.setTicksPerRangeLabel(1);

        // Hides the library's layout outline markup.
        mySimpleXYPlot.setMarkupEnabled(false);

    }



}
