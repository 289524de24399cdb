/*
 * Shows monthly and yearly-average PV values chosen with a seek bar, reading everything from
 * static fields of te_tabvor filled earlier. onCreateView writes a summary of location, tilt,
 * orientation and PV parameters and a second line in red. It also takes four value lists, four
 * optimised-value lists and the opti_status flag, and fixes the bar to 13 positions. Each bar
 * movement writes the month label and the same index of the value lists. The optimised lists are
 * written only when opti_status is "yes".
 */
package com.solreria.SunLuxLite;

import android.graphics.Color;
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

public class getSource_pv extends Fragment implements SeekBar.OnSeekBarChangeListener  {
	
	SeekBar seekBar1;
	 /**
	  * Empty until onCreateView points each field at the matching te_tabvor list, so they share
	  * those list objects rather than copying them.
	  */
	 ArrayList<String>month = new ArrayList<String>();
	 ArrayList<String>ed = new ArrayList<String>();
	 ArrayList<String>em = new ArrayList<String>();
	 ArrayList<String>hd = new ArrayList<String>();
	 ArrayList<String>hm = new ArrayList<String>();
	 ArrayList<String>ed_opti = new ArrayList<String>();
	 ArrayList<String>em_opti = new ArrayList<String>();
	 ArrayList<String>hd_opti = new ArrayList<String>();
	 ArrayList<String>hm_opti = new ArrayList<String>();
	 
	 String Uhrzeit;
	 TextView Global;
	 TextView Global_d;
	 TextView Global_c;
	 TextView Temperatur;
	 TextView Global_opti;
	 TextView Global_d_opti;
	 TextView Global_c_opti;
	 TextView Temperatur_opti;
	 TextView Angaben, Angaben2;
	 TextView bar_text;
	 TextView bar_text2;
	 String Monat;
	 String Monat_seek;
	 String opti_status;
	 
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        View v_pv = inflater.inflate(R.layout.gethtml_pv, container, false);
	        // Any key press closes the hosting activity
	        v_pv.setOnKeyListener(new View.OnKeyListener()  
	        {
	            public boolean onKey(View v, int keyCode, KeyEvent event) 
	            {
	            	getActivity().finish();
	            	return false;
	            }
	        });
	    
	        
	        Global = (TextView)v_pv.findViewById(R.id.Global);
	    	Global_d = (TextView)v_pv.findViewById(R.id.Global_d);
	    	Global_c = (TextView)v_pv.findViewById(R.id.Global_c);
	    	Temperatur = (TextView)v_pv.findViewById(R.id.Temperatur);
	    	
	    	// These four views show the optimised values. onProgressChanged only writes to them
	    	// when opti_status is "yes", so otherwise they keep the layout's own content.
	    	Global_opti = (TextView)v_pv.findViewById(R.id.Global_opti);
	    	Global_d_opti = (TextView)v_pv.findViewById(R.id.Global_d_opti);
	    	Global_c_opti = (TextView)v_pv.findViewById(R.id.Global_c_opti);
	    	Temperatur_opti = (TextView)v_pv.findViewById(R.id.Temperatur_opti);
	    	
	    	Angaben = (TextView)v_pv.findViewById(R.id.Angaben);
	    	Angaben2 = (TextView)v_pv.findViewById(R.id.Angaben2);
	    	
	    	
	        bar_text =(TextView)v_pv.findViewById(R.id.textViewProgress);
	        seekBar1 = (SeekBar)v_pv.findViewById(R.id.seekBar1);
	        bar_text2 =(TextView)v_pv.findViewById(R.id.textViewProgress2);
	        
	        
	        em = te_tabvor.em;
	        ed = te_tabvor.ed;
	        hm = te_tabvor.hm;
	        hd = te_tabvor.hd;
	        
	        em_opti = te_tabvor.em_opti;
	        ed_opti = te_tabvor.ed_opti;
	        hm_opti = te_tabvor.hm_opti;
	        hd_opti = te_tabvor.hd_opti;
	        
			month = te_tabvor.month;
			// Read once here: a later change to te_tabvor.opti_status has no effect on this view
			// until it is created again.
			opti_status = te_tabvor.opti_status;
			
			String tvlong = te_tabvor.tvlong;
			String tvlat = te_tabvor.tvlat;
			String tvneig = te_tabvor.tvneig;
			String tvor = te_tabvor.tvor;
			String pv_install = te_tabvor.pv_install;
			String pv_verlust = te_tabvor.pv_verlust;
			String pv_technologie_string = te_tabvor.pv_technologie_string;
			String montageposition_string = te_tabvor.montageposition_string;
			
			
			
	        // Values are appended with their units ("°", "kWp", "%"), and a null from te_tabvor
	        // prints as "null" through string concatenation.
	        Angaben.setText(getString(R.string.Meine_Angaben)+": "+getString(R.string.Laenge)+": "+tvlong+", "+getString(R.string.Breite)+": "+tvlat+", "+getString(R.string.Neigung)+": "+tvneig+"°"+", "+getString(R.string.Orientierung)+": "+tvor+"°"
					+", "+getString(R.string.PV_technologie)+": "+pv_technologie_string+", "+getString(R.string.Installierte_Pv_Leisung)+": "+pv_install+"kWp"+", "+getString(R.string.Geschaetze_Systemverluste)+": "+pv_verlust+"%"+", "+getString(R.string.Montageposition)+": "+montageposition_string);
	        
	        Angaben2.setText(te_tabvor.Angaben2);
	        Angaben2.setTextColor(Color.RED);
	        	
	        seekBar1.setOnSeekBarChangeListener(this);
	        // Positions 0 to 12, one per month plus the yearly average, so each list read in
	        // onProgressChanged needs at least 13 entries.
	        seekBar1.setMax(12); 
			return v_pv;
		}

	public getSource_pv() {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar1, int progress,
			boolean fromUser) {
		// Positions 0-11 are the months, 12 is the yearly average
		switch(progress)
		{
		case 0:
			Monat_seek=getString(R.string.Januar);
			break;
		case 1:
			Monat_seek=getString(R.string.Februar);
			break;
		case 2:
			Monat_seek=getString(R.string.März);
			break;
		case 3:
			Monat_seek=getString(R.string.April);
			break;
		case 4:
			Monat_seek=getString(R.string.Mai);
			break;
		case 5:
			Monat_seek=getString(R.string.Juni);
			break;
		case 6:
			Monat_seek=getString(R.string.Juli);
			break;
		case 7:
			Monat_seek=getString(R.string.August);
			break;
		case 8:
			Monat_seek=getString(R.string.September);
			break;
		case 9:
			Monat_seek=getString(R.string.Oktober);
			break;
		case 10:
			Monat_seek=getString(R.string.November);
			break;
		case 11:
			Monat_seek=getString(R.string.Dezember);
			break;
		case 12:
			Monat_seek=getString(R.string.Jahresdurchschnitt);
			break;
		}
		// The bar never leaves 0 to 12, so the switch always sets Monat_seek before it is shown.
		bar_text.setText(Monat_seek);
		// The field names do not match their data: ed goes into Global, em into Global_d, hd into
		// Global_c and hm into Temperatur. Example: progress 0 shows the January label and entry 0
		// of ed, em, hd and hm.
		Global.setText(ed.get(progress));
		Global_d.setText(em.get(progress));
		Global_c.setText(hd.get(progress));
		Temperatur.setText(hm.get(progress));
		// Putting the literal first makes a null opti_status compare as false instead of throwing.
		if("yes".equals(opti_status))
		{
			// The four optimised lists need 13 entries only when opti_status is "yes". Otherwise
			// they are never indexed.
			Global_opti.setText(ed_opti.get(progress));
			Global_d_opti.setText(em_opti.get(progress));
			Global_c_opti.setText(hd_opti.get(progress));
			Temperatur_opti.setText(hm_opti.get(progress));
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
