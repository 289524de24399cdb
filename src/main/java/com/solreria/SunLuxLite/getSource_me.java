/*
 * Shows one of thirteen columns of values chosen with a seek bar: twelve months followed by a
 * yearly average. All data comes from static fields of te_tabvor, which must be filled before the
 * view is created. onCreateView loads an AdMob banner, binds the text views, takes te_tabvor's
 * seven value lists and three description strings, then fixes the bar to 13 positions. Each later
 * bar movement writes the month label and the same index of every list.
 */
package com.solreria.SunLuxLite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solreria.SunLuxLite.taeglicheeinstrahlung.te_tabvor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class getSource_me extends Fragment implements SeekBar.OnSeekBarChangeListener  {
	
	/**
	 * These lists start empty and are replaced in onCreateView by the list objects held in
	 * te_tabvor, so later changes made through those lists are visible here.
	 */
	SeekBar seekBar1;
	 ArrayList<String>month = new ArrayList<String>();
	 ArrayList<String>Hh = new ArrayList<String>();
	 ArrayList<String>Hopt = new ArrayList<String>();
	 ArrayList<String>Hn = new ArrayList<String>();
	 ArrayList<String>Iopt = new ArrayList<String>();
	 ArrayList<String>Td = new ArrayList<String>();
	 ArrayList<String>DG = new ArrayList<String>();
	 ArrayList<String>TL = new ArrayList<String>();
	 String Uhrzeit;
	 TextView Hh_textview;
	 TextView Hopt_textview;
	 TextView Hn_textview;
	 TextView Iopt_textview;
	 TextView Td_textview;
	 TextView DG_textview;
	 TextView TL_textview;
	 TextView Angaben,Angaben2, Angaben3;
	 TextView bar_text;
	 TextView bar_text2;
	 String Monat;
	 String Monat_seek;
	 
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        View v_me = inflater.inflate(R.layout.gethtml_me, container, false);
	       //Admob
	        AdView mAdView4 = (AdView) v_me.findViewById(R.id.adView4);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        // The banner request is built with default settings and loaded once per view creation.
	        mAdView4.loadAd(adRequest);
	        
	        // Any key press closes the hosting activity
	        v_me.setOnKeyListener(new View.OnKeyListener()  
	        {
	            public boolean onKey(View v, int keyCode, KeyEvent event) 
	            {
	            	getActivity().finish();
	            	return false;
	            }
	        });
	        
	        // The field names differ from the layout ids they bind to: Hh goes into R.id.Global,
	        // Hopt into Global_d and Hn into Global_c.
	        Hh_textview = (TextView)v_me.findViewById(R.id.Global);
	        Hopt_textview = (TextView)v_me.findViewById(R.id.Global_d);
	        Hn_textview = (TextView)v_me.findViewById(R.id.Global_c);
	        Iopt_textview = (TextView)v_me.findViewById(R.id.I_opt);
	        TL_textview = (TextView)v_me.findViewById(R.id.T_l);
	        Td_textview = (TextView)v_me.findViewById(R.id.T_d);
	        DG_textview = (TextView)v_me.findViewById(R.id.D_G);
	    	seekBar1 = (SeekBar)v_me.findViewById(R.id.seekBar1);
	    	bar_text =(TextView)v_me.findViewById(R.id.textViewProgress);
	        bar_text2 =(TextView)v_me.findViewById(R.id.textViewProgress2);
	    	Angaben = (TextView)v_me.findViewById(R.id.Angaben);
	    	Angaben2 = (TextView)v_me.findViewById(R.id.Angaben2);
	    	Angaben3 = (TextView)v_me.findViewById(R.id.Angaben3);
	    	
	    	Hh = te_tabvor.Hh;
	    	Hopt = te_tabvor.Hopt;
	    	Hn = te_tabvor.Hn;
	    	Iopt = te_tabvor.Iopt;
	    	Td = te_tabvor.Td;
	    	TL = te_tabvor.TL;
	    	DG = te_tabvor.DG;
	    	month = te_tabvor.month;
				
			String tvneig = te_tabvor.tvneig;
			
			// Only the tilt value is written into this line. The other two description lines are
			// taken whole from te_tabvor.
			Angaben.setText(getString(R.string.Meine_Angaben)+": "+tvneig+"°");
			Angaben2.setText(te_tabvor.Angaben2_me);
			Angaben3.setText(te_tabvor.Angaben3);
			
	        seekBar1.setOnSeekBarChangeListener(this);
	        // A maximum of 12 gives positions 0 to 12, so every list must hold at least 13
	        // entries. That count matches the twelve month cases and the yearly-average case in
	        // onProgressChanged.
	        seekBar1.setMax(12); 
			return v_me;
		}

	public getSource_me() {
	}

	/**
	 * The bar range 0 to 12 means the switch always sets Monat_seek before it is shown. Example:
	 * progress 12 shows the yearly-average label and index 12 of all seven lists.
	 */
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
		bar_text.setText(Monat_seek);
		
		// Any list shorter than 13 entries throws IndexOutOfBoundsException when the bar reaches a
		// missing index.
		Hh_textview.setText(Hh.get(progress));
		Hopt_textview.setText(Hopt.get(progress));
		Hn_textview.setText(Hn.get(progress));
		Iopt_textview.setText(Iopt.get(progress));
		TL_textview.setText(TL.get(progress));
		DG_textview.setText(DG.get(progress));
		Td_textview.setText(Td.get(progress));
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
