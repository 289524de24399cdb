/*
 * Entry screen for the daily-irradiation feature: it collects location and panel tilt/orientation
 * from two child activities, then forwards them as Intent extras. get_GPS_Click and get_NEIG_Click
 * start getGPS and getDeg for a result, and onActivityResult stores the returned strings in the
 * instance fields and swaps the not-ok marker for the ok marker. te_button_Click starts te_tabvor
 * only once both values have arrived and a network is reported; test_Click starts getSource_pv
 * with the same values and no checks. onCreate loads an ad banner, and onResume builds a purchase
 * prompt each time the screen returns.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solreria.SunLuxLite.R;
import com.solreria.SunLuxLite.getSource_pv;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class te_main extends Activity {


	/**
	 * Looked up only when te_button_Click runs; the chosen month travels as the tvMonat extra.
	 */
	public Spinner sp_Monate;
    /**
     * tvLng and tvOr stay null until their results arrive; tvLat and tvNeig start as empty strings
     * in onCreate.
     */
    public String tvLng;
    public String tvLat;
    public String tvNeig;
    public String tvOr;
	/**
	 * Each ok/nok image pair shows whether the related value has been received; onActivityResult
	 * shows the ok image and hides the nok one.
	 */
	ImageView gps_ok;
	ImageView neig_ok;
	ImageView gps_nok;
	ImageView neig_nok;
	public String gps_ok_str;
	public String neig_ok_str;

    public static final String PREFS_NAME = "MyPrefsFile1";
    public CheckBox dontShowAgain;

 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.te_main);

		// Marker views are looked up once here, because onActivityResult switches their visibility
		// later.
		neig_ok = (ImageView)findViewById(R.id.neig_ok);
		gps_ok = (ImageView)findViewById(R.id.gps_ok);
		neig_nok = (ImageView)findViewById(R.id.neig_nok);
		gps_nok = (ImageView)findViewById(R.id.gps_nok);

        // te_button_Click refuses to proceed while either of these still holds this initial empty
        // string.
        tvLat = "";
        tvNeig = "";


		// Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView3);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

    }



	// GPS-Activity
	public void get_GPS_Click(View v) {
		// Request code 1 routes the returned latitude and longitude to case 1 in onActivityResult.
		Intent te_start1 = new Intent(this, getGPS.class);
		startActivityForResult(te_start1,1);
	}


	// Neig-Activity
	public void get_NEIG_Click(View v) {
		// Request code 0 routes the returned tilt and orientation to case 0 in onActivityResult.
		Intent te_start2 = new Intent(this, getDeg.class);
		startActivityForResult(te_start2,0);
	}

	public void test_Click(View v) {
		// Passes the current values without the checks that te_button_Click makes, so any of them
		// may still be null or empty.
		Intent test = new Intent(this, getSource_pv.class);
		
		// übergebe tvLng, tvLat, tvNeig, tvOr
		test.putExtra("tvLng", tvLng);
		test.putExtra("tvLat", tvLat);
		test.putExtra("tvNeig", tvNeig);
		test.putExtra("tvOr", tvOr);

		startActivity(test);

	}

	// Optionen-Menü
	public void get_options_Click(View v) {
		Intent options1 = new Intent(this, options.class);
		// Request code 2 has no case in onActivityResult, so whatever options returns is not read
		// here.
		startActivityForResult(options1,2);
	}
	

	// Grafikausgabe für Vorauswahl (einfach, vorhande Datenbasis)
	public void te_button_Click(View v) {
		// Both GPS and tilt results must have replaced the empty strings set in onCreate before
		// anything is started.
		if (tvLat != "" && tvNeig != "") {
			
			if (isOnline()) {
			
	            sp_Monate = (Spinner) findViewById(R.id.spinner_monate);
	            Intent te_tabvor_start = new Intent(this, te_tabvor.class);
	            
	            // übergebe tvLng, tvLat, tvMonat, tvNei, tvOr
	            te_tabvor_start.putExtra("tvLng", tvLng);
	            te_tabvor_start.putExtra("tvLat", tvLat);
	            te_tabvor_start.putExtra("tvNeig", tvNeig);
	            te_tabvor_start.putExtra("tvOr", tvOr);
	            // The spinner's selected item becomes the month; getSelectedItem returns null on
	            // an empty spinner, so the list must have entries.
	            te_tabvor_start.putExtra("tvMonat" , sp_Monate.getSelectedItem().toString());
	            
	            startActivity(te_tabvor_start);
				
			} else {
				
				// "Keine Internetverbindung"
				Toast.makeText(getApplicationContext(), getString(R.string.Keine_Interv), Toast.LENGTH_SHORT).show();
				
			}
			
            
		} else {
			
			// "Bitte überprüfen sie Ihre Eingabe"
			Toast.makeText(getApplicationContext(), getString(R.string.Angaben_bitte_ueberpruefen), Toast.LENGTH_LONG).show();
		
		}	
		
		
	 }
	 
	 
	 
    // Überprüfe Internetverbindung
	public boolean isOnline() {
	    // getActiveNetworkInfo returns null when no network is active, hence the null check before
	    // asking for its state.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A connection still being set up also counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}		   
	    
    
        
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The data Intent is read only under RESULT_OK; a cancelled child may return null data.
		switch (requestCode) {
		
		case 0:            
		     if (resultCode == RESULT_OK) {
		            
		    	 // Orientierung
		    	 tvNeig = data.getStringExtra("ac_sensor");
		    	 tvOr = data.getStringExtra("ac_sensor_or");

		    	 // Check
		    	 neig_ok.setVisibility(View.VISIBLE);
		    	 neig_nok.setVisibility(View.INVISIBLE);

		    	 Toast.makeText(getApplicationContext(), getString(R.string.Neigung) + ": " + tvNeig + getString(R.string.Orientierung) + ": " + tvOr, Toast.LENGTH_LONG).show();
		     }
		     break;
		    
		case 1:
		     if (resultCode == RESULT_OK) {
		            // Breite
		    	 tvLat = data.getStringExtra("tvLat");
		    	 tvLng = data.getStringExtra("tvLng");

		    	 gps_ok.setVisibility(View.VISIBLE);
		    	 gps_nok.setVisibility(View.INVISIBLE);

		    	 Toast.makeText(getApplicationContext(), getString(R.string.Breite) + ": " + tvLat + getString(R.string.Laenge) + ": " + tvLng, Toast.LENGTH_LONG).show();
		     }
		     break;
		}
	}


	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.te_main, menu);
        return true;
    }
		 
		//Here we will handle the selection of the menu items
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
		//Switch based upon what was selected
		switch (item.getItemId()) {
		
	    	case R.id.GPSDaten:
                // Both info dialogs reuse the about_dialog layout and only change the title and
                // the text of TextView01.
                Dialog dialog = new Dialog(this);
		        
		        // inflate the layout
		        dialog.setContentView(R.layout.about_dialog);
		        dialog.setTitle(getString(R.string.GPS_Daten));
		        dialog.setCancelable(true);
	
		        // now that the dialog is inflated set the TextView
		        TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		        text.setText(getString(R.string.GPS_Daten_text));
		    
		        dialog.show();
	            break;
	            
	  		case R.id.OrientierungsDaten:
	            Dialog dialogneig = new Dialog(this);
		        
		        // inflate the layout
		        dialogneig.setContentView(R.layout.about_dialog);
		        dialogneig.setTitle(getString(R.string.Orientierungs_Daten));
		        dialogneig.setCancelable(true);
	
		        // now that the dialog is inflated set the TextView
		        TextView textneig = (TextView) dialogneig.findViewById(R.id.TextView01);
		        textneig.setText(getString(R.string.Neig_Daten_text));
		
		        dialogneig.show();
	            break;
	            
		
		    // Unhandled items are passed to the framework, whose return value is then reported.
		    default:
		            //For all the other menu events that I did not create
		            returnValue = super.onOptionsItemSelected(item);
		            break;
		}
		return returnValue;
    
	}	
	
	
	@Override
	protected void onResume() {
		// The purchase dialog is rebuilt and shown on every resume, including the first one after
		// onCreate.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        View kaufenLayout = adbInflater.inflate(R.layout.kaufen, null);
        // A fresh layout and checkbox are inflated every time, so dontShowAgain always refers to
        // the dialog currently shown.
        dontShowAgain = (CheckBox)kaufenLayout.findViewById(R.id.skip);
        adb.setView(kaufenLayout);
        adb.setTitle(getString(R.string.sie_benutzen_testversion));
        adb.setMessage(getString(R.string.sie_benutzen_testversion_msg) + "\n\n" + getString(R.string.pro_vorteil_msg) + "\n" + getString(R.string.pro_vorteil_1) + "\n" + getString(R.string.pro_vorteil_2));
        adb.setPositiveButton(getString(R.string.kaufen), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try{
                    // Tries the store app's market scheme first; if no activity can handle it,
                    // ActivityNotFoundException drops to the web store page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.solreria.SunLuxPro")));
                } catch (android.content.ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.solreria.SunLuxPro")));
                }
            }
        }); 	
        
	    // The empty listener makes the cancel button simply dismiss the dialog.
	    adb.setNegativeButton(getString(R.string.Abbrechen), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
	    adb.show();
		
	        // The dialog is shown before the superclass resume step runs.
	        super.onResume();
		}
}
