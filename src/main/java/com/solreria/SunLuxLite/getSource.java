/*
 * Shows one row of time-step values chosen with a seek bar, taking all of its data from static
 * fields of te_tabvor, which must be filled before this view is created. onCreateView writes a
 * summary line of the inputs, takes te_tabvor's five lists and sizes the bar to the time list.
 * Each later bar movement reads the same index from every list.
 */
package com.solreria.SunLuxLite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solreria.SunLuxLite.taeglicheeinstrahlung.te_tabvor;

import java.util.ArrayList;

public class getSource extends Fragment implements SeekBar.OnSeekBarChangeListener  {
	
	SeekBar seekBar1;
	protected Context mContext;
	 /**
	  * These empty lists only hold until onCreateView replaces them with te_tabvor's list objects.
	  */
	 ArrayList<String>time = new ArrayList<String>();
	 ArrayList<String>g = new ArrayList<String>();
	 ArrayList<String>gd = new ArrayList<String>();
	 ArrayList<String>gc = new ArrayList<String>();
	 ArrayList<String>td = new ArrayList<String>();
	 String Uhrzeit;
	 TextView Global;
	 TextView Global_d;
	 TextView Global_c;
	 TextView Temperatur;
	 TextView Angaben;
	 TextView bar_text;
	 TextView bar_text2;
	 String Monat;
	 
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        View v = inflater.inflate(R.layout.gethtml, container, false);
	        // Any key press closes the hosting activity
	        v.setOnKeyListener(new View.OnKeyListener()  
	        {
	            public boolean onKey(View v, int keyCode, KeyEvent event) 
	            {
	            	getActivity().finish();
	            	// Returning false leaves the key event unconsumed, after finish() has already
	            	// been requested.
	            	return false;
	            }
	        });
	        Global = (TextView)v.findViewById(R.id.Global);
	    	Global_d = (TextView)v.findViewById(R.id.Global_d);
	    	Global_c = (TextView)v.findViewById(R.id.Global_c);
	    	Temperatur = (TextView)v.findViewById(R.id.Temperatur);
	    	Angaben = (TextView)v.findViewById(R.id.Angaben);
	    	
	    	String tvlong = te_tabvor.tvlong;
			String tvlat = te_tabvor.tvlat;
			String tvmonat = te_tabvor.tvmonat;
			String tvneig = te_tabvor.tvneig;
			String tvor = te_tabvor.tvor;
			        	
	        // Null inputs from te_tabvor print as "null" through string concatenation.
	        Angaben.setText(getString(R.string.Meine_Angaben)+": "+getString(R.string.Laenge)+": "+tvlong+", "+getString(R.string.Breite)+": "+tvlat+", "+getString(R.string.Neigung)+": "+tvneig+"°"+", "+getString(R.string.Orientierung)+": "+tvor+"°"+", "+getString(R.string.Monat)+": "+tvmonat);

	        bar_text =(TextView)v.findViewById(R.id.textViewProgress);
	        seekBar1 = (SeekBar)v.findViewById(R.id.seekBar1);
	        seekBar1.setOnSeekBarChangeListener(this);
	        bar_text2 =(TextView)v.findViewById(R.id.textViewProgress2);
	        
	        // References, not copies: changes made through te_tabvor's lists show here, but a
	        // later reassignment of te_tabvor's fields does not.
	        g = te_tabvor.g;
	        gd = te_tabvor.gd;
	        gc = te_tabvor.gc;
			td = te_tabvor.td;
			time = te_tabvor.time;
			// One bar position per time entry: with 24 entries the bar runs 0 to 23, each a valid
			// index.
			seekBar1.setMax(time.size()-1); 
			return v;
		}

	public getSource() {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar1, int progress,
			boolean fromUser) {
		// g, gd, gc and td need at least as many entries as time, or get throws
		// IndexOutOfBoundsException. Example: progress 5 shows time.get(5) plus the hour label and
		// entry 5 of each value list.
		bar_text.setText(time.get(progress)+" "+getString(R.string.Uhr));
		Global.setText(g.get(progress));
		Global_d.setText(gd.get(progress));
		Global_c.setText(gc.get(progress));
		Temperatur.setText(td.get(progress));
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
