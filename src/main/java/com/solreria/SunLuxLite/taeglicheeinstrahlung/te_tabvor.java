/*
 * Fetches four PVGIS result pages for the coordinates, month, tilt and orientation passed in the
 * launching Intent, using the stored PV settings, and parses their tab-separated tables into
 * public static lists and strings. onCreate reads the preferences, derives the optimisation flags
 * and the query values, then queues GrabURL, GrabURL2, GrabURL3 when a flag is set, and
 * doDownload, in that order. Each task saves its response to a private file, reads it back and
 * clears and refills its lists only once that file opens, so a failed request leaves the previous
 * run's values in place. doDownload also extracts the optimal-tilt and shading texts, starts
 * te_tab and finishes this activity, and its onPostExecute closes the dialog that GrabURL opened.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solreria.SunLuxLite.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads data for the te_tab screen. Up to four background downloads fill the static lists and
 * strings below, one after another, and the last of them, doDownload, starts te_tab.
 */
public class te_tabvor extends Activity {
	
	/**
	 * Raw response bodies of GrabURL, GrabURL2 and GrabURL3. Each is reset to "" before its
	 * request, so a failed request leaves it empty rather than holding the last answer.
	 */
	public static String Content;
	public static String Content2;
	public static String Content3;
	/**
	 * Text built by GrabURL3 from the optimised angles, and reset to "" by GrabURL2. Angaben2_me
	 * and Angaben3 are filled by doDownload, and the _old fields only hold the partial text while
	 * it is being extended.
	 */
	public static String Angaben2;
	public static String Angaben2_me;
	public static String Angaben2_old;
	public static String Angaben2_me_old;
	public static String Angaben3;
	public static  String pv_technologie;
    public static String pv_technologie_string;
    public static String pv_verlust;
    public static String montageposition;
    public static String montageposition_string;
    /**
     * Raw Intent extras. tvneig and tvor have their degree signs stripped in onCreate before they
     * go into the query strings.
     */
    public static String tvlong;
	public static String tvlat;
	public static String tvmonat;
	public static String tvneig;
	public static String tvor;
	public static String pv_install;
	String Uhrzeit;
	String Monat;
	String ok;
    /**
     * Query flags sent as optimalinclination and optimalangles. They always hold "0" or "1", and
     * at most one of them is "1".
     */
    public static String optineig; 
    public static String optiazi;
    public static String opti_status;
    public static String Monat_seek;
    boolean optazi;
    boolean optneig;

	/**
	 * One entry per parsed table row, taken from columns 0 to 4 of GrabURL's response and kept as
	 * unparsed strings. They are static, so the values stay reachable after finish() ends this
	 * activity.
	 */
	public static ArrayList<String> time = new ArrayList<String>();
	public static ArrayList<String> g = new ArrayList<String>();
	public static ArrayList<String> gd = new ArrayList<String>();
	public static ArrayList<String> gc = new ArrayList<String>();
	public static ArrayList<String> td = new ArrayList<String>();
	//DatenVonPV
	public static ArrayList<String> month = new ArrayList<String>();
	/**
	 * ed to hm come from columns 1 to 4 of GrabURL2's table, and the _opti lists come from the
	 * same columns of GrabURL3's table. GrabURL2 empties the _opti lists, so they stay empty when
	 * GrabURL3 is not started. month is refilled by three tasks, and doDownload runs last, so
	 * month ends up holding its rows.
	 */
	public static ArrayList<String> ed = new ArrayList<String>();
	public static ArrayList<String> em = new ArrayList<String>();
	public static ArrayList<String> hd = new ArrayList<String>();
	public static ArrayList<String> hm = new ArrayList<String>();
	public static ArrayList<String> ed_opti= new ArrayList<String>();
	public static ArrayList<String> em_opti= new ArrayList<String>();
	public static ArrayList<String> hd_opti = new ArrayList<String>();
	public static ArrayList<String> hm_opti = new ArrayList<String>();
	/**
	 * Filled by doDownload from columns 1 to 7, in this order: Hh, Hopt, Hn, Iopt, TL, DG, Td. The
	 * code adds TL before DG.
	 */
	public static ArrayList<String> Hh = new ArrayList<String>();
	public static ArrayList<String> Hopt = new ArrayList<String>();
	public static ArrayList<String> Hn = new ArrayList<String>();
	public static ArrayList<String> Iopt = new ArrayList<String>();
	public static ArrayList<String> Td = new ArrayList<String>();
	public static ArrayList<String> DG = new ArrayList<String>();
	public static ArrayList<String> TL = new ArrayList<String>();

	
	private FragmentTabHost mTabHost;
	TextView Temperatur;
	TextView Global;
	TextView Global_d;
	TextView Global_c;
	TextView Angaben;
	public static String ret;
 
	private ProgressDialog progressDialog;
	private ProgressDialog pd1;

 
	private static final int PROGRESS_DIALOG = 1;
 
	private static boolean isDownloadDialogShowing;

	SeekBar seekBar1;
    TextView bar_text;
	TextView bar_text2;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The stored strings are used as they are. pv_install, pv_verlust and the two choice codes
		// are written straight into the query strings, with the defaults shown used when a key is
		// absent.
		SharedPreferences main_settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		optazi = main_settings.getBoolean("optazi", false);
		optneig = main_settings.getBoolean("optneig", false);
		pv_technologie = main_settings.getString("pv_technologie","1");
		pv_install = main_settings.getString("pv_install","1");
		pv_verlust = main_settings.getString("pv_verlust","14");
		montageposition = main_settings.getString("montageposition","1");
		// Base address of the PVGIS service for all four requests.
		String pvgis_url = main_settings.getString("pvgis_url","http://re.jrc.ec.europa.eu");
		// Defaults for the case where neither optimisation flag is set. opti_status switches to
		// "yes" only where GrabURL3 is queued.
		optiazi ="0";
		optineig ="0";
		opti_status = "no";
		
		// The flags map to codes like this: optneig only gives optineig "1" and optiazi "0".
		// optazi set gives optiazi "1" and optineig "0", whatever optneig holds. Neither flag
		// gives "0" for both.
		if (optazi == true || optneig == true)
		{ 	 
		if(optneig & !optazi)
		{		optineig = "1";
				optiazi ="0";
		}
		else
		{		optineig = "0";
				optiazi ="0";
		}
		if(optazi)
		{		optiazi ="1";
				optineig = "0";
		}
		}
			else
			{
				optiazi ="0";
				optineig ="0";					   
			}
		// A stored value outside "1".."4" leaves pv_technologie_string unchanged, so it may stay
		// null or keep the previous run's value. The same holds for montageposition_string below.
		if (pv_technologie.equals("1")){pv_technologie_string="crystSi";};
		if (pv_technologie.equals("4")){pv_technologie_string="CeTe";};
		if (pv_technologie.equals("2")){pv_technologie_string="CIS";};
		if (pv_technologie.equals("3")){pv_technologie_string="Unknown";};
		if (montageposition.equals("1")){montageposition_string="building";};
		if (montageposition.equals("2")){montageposition_string="free";};
	    // getStringExtra returns null for a missing extra. A missing tvNeig or tvOr therefore
	    // throws NullPointerException in replace below, and onCreate then fails.
	    tvlong = getIntent().getStringExtra("tvLng");
		tvlat = getIntent().getStringExtra("tvLat");
		tvmonat = getIntent().getStringExtra("tvMonat");
		tvneig = getIntent().getStringExtra("tvNeig");
		tvor = getIntent().getStringExtra("tvOr");

		 tvneig = tvneig.replace("°", "");
		 tvor = tvor.replace("°", "");
	     
		 // The answer to this request is parsed into time, g, gd, gc and td. tvmonat is sent only
		 // in this query.
		 new GrabURL().execute(pvgis_url+"/pvgis/apps4/DRcalc.php?aspect="+tvor+"&lat="+tvlat+"&month="+tvmonat+"&lon="+tvlong+"&angle="+tvneig+"&showtemperatures=1&region=europe&global=1&clearsky=1");
		 
		 // If a setting matched no code above and no earlier run set the field, the null string is
		 // written into this query as the text null.
		 new GrabURL2().execute(pvgis_url+"/pvgis/apps4/PVcalc.php?lat="+tvlat+"&lon="+tvlong+"&peakpower="+pv_install+"&region=europe&loss="+pv_verlust+"&loss="+pv_verlust+"&angle="+tvneig+"&aspect="+tvor+"&pvtechchoice="+pv_technologie_string+"&mountingplace="+montageposition_string);
				
		 // Uses the same condition that set opti_status. The tasks run one after another, so
		 // doDownload, queued last, opens te_tab once all the answers are parsed.
		 if (optneig == true || optazi == true)
		 {
			opti_status = "yes";
			// Asks for the same system as GrabURL2 with optimalinclination and optimalangles set
			// from the codes derived above. GrabURL3 reads the resulting angles out of the
			// response text.
			new GrabURL3().execute(pvgis_url+"/pvgis/apps4/PVcalc.php?lat="+tvlat+"&lon="+tvlong+"&peakpower="+pv_install+"&region=europe&loss="+pv_verlust+"&optimalinclination="+optineig+"&optimalangles="+optiazi+"&loss="+pv_verlust+"&angle="+tvneig+"&aspect="+tvor+"&pvtechchoice="+pv_technologie_string+"&mountingplace="+montageposition_string);
		 }
		         
		 // This query carries no month and asks for a monthly table. doDownload reads it with
		 // URLConnection rather than HttpClient.
		 new doDownload().execute(pvgis_url+"/pvgis/apps4/MRcalc.php?lat="+tvlat+"&lon="+tvlong+"&region=europe&horirrad=1&optrad=1&selectrad=1&angle="+tvneig+"&linke=1&optincl=1&d2g=1&avtemp=1"); 	
         
    }
	 
    /**
     * The dialog is created once and reused, so later calls keep the same instance and its
     * message.
     */
    void setUpDownloadDialog() {
		 if (pd1 == null) {
			 pd1 = new ProgressDialog(this);

			 pd1.setMessage("Connecting...");
		 }
	 }
	 
    /**
     * Sets the static flag and shows the dialog only if it is not already visible, so a repeated
     * call does not stack dialogs.
     */
    void showDownloadDialog() {
		 isDownloadDialogShowing = true;
		 if (!(pd1 == null) && !pd1.isShowing()) {
			 pd1.show();
		 }
	 }
	 
    /**
     * Called when the last task, doDownload, is done, so the dialog opened in
     * GrabURL.onPreExecute closes whether or not te_tab opens.
     */
    void dismissDownloadDialog() {
		 if (!(pd1 == null) && pd1.isShowing()) {
			 pd1.dismiss();
		 }
	 }
	 
    /**
     * Only clears the flag. The dialog itself is closed by dismissDownloadDialog.
     */
    void killDownloadDialog() {
		 isDownloadDialogShowing = false;
	 }
 
    /**
     * MODE_PRIVATE overwrites Daten.txt on each call. A write failure is only
     * logged, and the parser then reads the old file or none.
     */
    private void writeToFile(String data) {
         try {
        	OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("Daten.txt", MODE_PRIVATE));
        	outputStreamWriter.write(data);
        	outputStreamWriter.close();
          }
        catch (IOException e) {
     	   Log.e("Exception", "File write failed: " + e.toString());
        } 
     }

    /**
     * Same pattern as writeToFile, for Daten_pv.txt, which GrabURL2 reads back right after
     * writing.
     */
    private void writeToFile2(String data) {
    	try {
	    	OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(openFileOutput("Daten_pv.txt", MODE_PRIVATE));
	    	outputStreamWriter2.write(data);
	    	outputStreamWriter2.close();
    	}
    	catch (IOException e) {
    		Log.e("Exception", "Speichern fehlgeschlagen: " + e.toString());
    	} 
    }

    /**
     * Same pattern again, for Daten_pv_opti.txt, which GrabURL3 reads back.
     */
    private void writeToFile3(String data) {
    	try {
	    	OutputStreamWriter outputStreamWriter3 = new OutputStreamWriter(openFileOutput("Daten_pv_opti.txt", MODE_PRIVATE));
	    	outputStreamWriter3.write(data);
	    	outputStreamWriter3.close();
    	}
    	catch (IOException e) {
    		Log.e("Exception", "Speichern fehlgeschlagen: " + e.toString());
    	} 
    }
  
    /**
     * Fetches the first table. It is the only task that shows the progress dialog, in
     * onPreExecute, which runs on the UI thread before the request.
     */
    private class GrabURL extends AsyncTask<String, Void, Void> {

        /**
         * Each task builds its own DefaultHttpClient, so no connection state is shared between the
         * four requests.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;

        protected void onPreExecute() {
            setUpDownloadDialog();
            showDownloadDialog();
        }
        
    protected Void doInBackground(String... urls) {
	         try {
	             Content = "";
	             HttpGet httpget = new HttpGet(urls[0]);
	             ResponseHandler<String> responseHandler = new BasicResponseHandler();
	             // BasicResponseHandler returns the body for a 2xx status and throws
	             // HttpResponseException, a ClientProtocolException, for a status of 300 or
	             // higher. Such a status therefore ends in the cancel branch below.
	             Content = Client.execute(httpget, responseHandler);
	             if (Error == null) {
	                 // The body goes to a file and is read back line by line. The lists are
	                 // cleared only after openFileInput succeeds, so a FileNotFoundException,
	                 // swallowed below, keeps the previous run's rows.
	                 writeToFile(Content);
	            	 try { 
	        			 InputStream instream = openFileInput("Daten.txt"); 			
	                     if ( instream != null ) {
	                          InputStreamReader inputreader = new InputStreamReader(instream);
	                          BufferedReader buffreader = new BufferedReader(inputreader);
	                          String line; 
	                          int linerow = 0;
							  time.clear();
							  g.clear();
							  gd.clear();
							  gc.clear();
							  td.clear();
	                          while (( line = buffreader.readLine()) != null) { 
	                        	  linerow ++;
	                        	  if (linerow < 9)
	                        	  {
	                        	   continue;
	                        	  }
	                        	  if(line.isEmpty())
	                        	  {break;}
								  // Columns are split on a double tab. A row with fewer than 5
								  // fields throws ArrayIndexOutOfBoundsException, which ends the
								  // parsing in the catch below.
								  String[] row = line.split("\t\t");
	                        	  
	                              time.add(row[0]);
	                              g.add(row[1]);
	                              gd.add(row[2]);
	                              gc.add(row[3]);
	                              td.add(row[4]);
	                        	 }
	                        	

	                         }	             
	                     
	                     instream.close();
	                     }
	                 
	                 catch (FileNotFoundException e) {
	                 } 
	                 catch (IOException e) { 
	                	 e.printStackTrace();
	                 } 
	                 catch (IndexOutOfBoundsException e) {
	                	 e.printStackTrace();
	                 }
	             }
	         } catch (ClientProtocolException e) {
	             Error = e.getMessage();
	             // cancel(true) on a failed download means onPostExecute is not called.
	             cancel(true);
	         } catch (IOException e) {
	             Error = e.getMessage();
	             cancel(true);
	         }
	         return null;
	     }
	     
	     protected void onPostExecute(Void unused) {

	     }
	 }

	private class GrabURL2 extends AsyncTask<String, Void, Void> {
		
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;

        protected void onPreExecute() {

        }
        
		protected Void doInBackground(String... urls) {

		             try {
		            	 Content2 = "";
		            	 HttpGet httpget = new HttpGet(urls[0]);
		            	 ResponseHandler<String> responseHandler = new BasicResponseHandler();
		            	             
		            	 Content2 = Client.execute(httpget, responseHandler);
		            	             
		            	 if (Error == null) {
			                 writeToFile2(Content2);
					
				             try { 
			        			 InputStream instream = openFileInput("Daten_pv.txt");		        			 		
			                     if ( instream != null ) {
			                          InputStreamReader inputreader = new InputStreamReader(instream);
			                          BufferedReader buffreader = new BufferedReader(inputreader);
			                          String line;  
			                          int linerow = 0;
							          // The _opti lists are emptied here even though this task
							          // never fills them. Without GrabURL3 they therefore stay
							          // empty rather than keeping an earlier run's optimised rows.
							          month.clear();
								      ed.clear();
								      em.clear();
								      hd.clear();
								      hm.clear();
									  ed_opti.clear();
									  em_opti.clear();
							          hd_opti.clear();
							          hm_opti.clear();
			                          while (( line = buffreader.readLine()) != null) {  				                        	  
			                        	  linerow ++;
			                        	  if (linerow < 9)
			                        	  {
			                        	   continue;
			                        	  }
			                        	  if(line.isEmpty())
			                        	  {break;}
										  String[] row = line.split("\t\t");
			                        	  
			                              month.add(row[0]);
			                              ed.add(row[1]);
			                              em.add(row[2]);
			                              hd.add(row[3]);
			                              hm.add(row[4]);
			                        	 }
			                        	   			                         
			                          // Clears the previous run's text once the table has been
			                          // read. GrabURL3 runs later and sets it again if it is
			                          // queued.
			                          Angaben2 = "";	  
			                     }
			                     instream.close();
			                     }
			                 
			                 catch (FileNotFoundException e) {
			                 } 
			                 catch (IOException e) {
			                	 e.printStackTrace();
			                 } 
			                 catch (IndexOutOfBoundsException e) {
			                	 e.printStackTrace();
			                 }
		            	 }
		             } catch (ClientProtocolException e) {
		             Error = e.getMessage();
		             cancel(true);
		         } catch (IOException e) {
		             Error = e.getMessage();
		             cancel(true);
		         }
		         return null;
		     }
		     
		     protected void onPostExecute(Void unused) {

		     }
		 }
	
	private class GrabURL3 extends AsyncTask<String, Void, Void> {
		
		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;
		
		protected void onPreExecute() {

		}
		
		/**
		 * Only started when an optimisation flag is set. It runs before doDownload, which opens
		 * te_tab.
		 */
		protected Void doInBackground(String... urls) {

		         try {
		             Content3 = "";
		             HttpGet httpget = new HttpGet(urls[0]);
		             ResponseHandler<String> responseHandler = new BasicResponseHandler();
		             Content3 = Client.execute(httpget, responseHandler);
		             if (Error == null) {
	                 writeToFile3(Content3);
	            	 try { 
	        			 InputStream instream = openFileInput("Daten_pv_opti.txt"); 			
	                     if ( instream != null ) {
	                          InputStreamReader inputreader = new InputStreamReader(instream);
	                          BufferedReader buffreader = new BufferedReader(inputreader);
	                          String line; 
	                          int linerow = 0;
							  // month is cleared and refilled from this response, so it replaces
							  // the values GrabURL2 wrote.
							  month.clear();
							  ed_opti.clear();
							  em_opti.clear();
							  hd_opti.clear();
							  hm_opti.clear();
	                          while (( line = buffreader.readLine()) != null){
	                        	  linerow ++;
	                        	  if (linerow < 9)
	                        	  {
	                        	   continue;
	                        	  }
	                        	  if(line.isEmpty())
	                        	  {break;}
								  String[] row = line.split("\t\t");
	                        	  
	                              month.add(row[0]);
	                              ed_opti.add(row[1]);
	                              em_opti.add(row[2]);
	                              hd_opti.add(row[3]);
	                              hm_opti.add(row[4]);
	                        	 }
	                         
	                     
	                     Angaben2 = "";
	                     
	                     // With both flags set, optneig & !optazi is false, so only the optazi
	                     // branch runs and the text holds both angles. For optneig alone the
	                     // result reads label, then Neigung, then the inclination value and a
	                     // degree sign.
	                     if(optazi ||optneig)
	                     {
	                     	Angaben2=getString(R.string.Berechnung_durchgefuerht_mit_optimierten_Angaben)+": ";
	                     	
	                     	  if(optneig & !optazi)
	                     		 
								{
	                     			  Angaben2_old = Angaben2;
	                     			  // Takes the text between "Inclination of modules:" and the
	                     			  // first "deg" anywhere in the response. Skipping 24
	                     			  // characters drops the 23-character label and the space
	                     			  // after it. If either marker is missing, indexOf returns -1
	                     			  // and substring throws; the catch below ends the parsing.
	                     			  String substr_neig = Content3.substring(Content3.indexOf("Inclination of modules:"),Content3.indexOf("deg"));
	                     			  String substr_neig_komplett = substr_neig.substring(24);
	                     			  Angaben2 = Angaben2_old + getString(R.string.Neigung)+": "+substr_neig_komplett+"°";
		                     			 
								}  
	               
	                     	  if(optazi)
								{
	                     		  Angaben2_old = Angaben2;
	                     		  // Here too the first "deg" in the whole response must come after
	                     		  // the inclination label, or substring throws.
	                     		  String substr_neig = Content3.substring(Content3.indexOf("Inclination of modules:"),Content3.indexOf("deg"));
	                     		  String substr_neig_komplett = substr_neig.substring(24);
				                     			 
		                     	  // substr_or1 starts at the first "Orientation". Both indexOf
		                     	  // calls on the next line are relative to it, so its "deg" is the
		                     	  // first one after that word. Skipping 9 drops "modules:" (8
		                     	  // characters) and the space after it.
		                     	  String substr_or1 = Content3.substring(Content3.indexOf("Orientation"));
		                     	  String substr_or2 = substr_or1.substring(substr_or1.indexOf("modules:"),substr_or1.indexOf("deg"));
		                     	  String substr_or_komplett = substr_or2.substring(9);
			   	                  Angaben2 = Angaben2_old + getString(R.string.Neigung)+": "+substr_neig_komplett+"°, "+getString(R.string.Orientierung)+": "+substr_or_komplett+"°";
		                
								}
	                     	  
	                     }
	                     
	                	}
						instream.close();
	                     }
	                 
	                 catch (FileNotFoundException e) {
	                 } 
	                 catch (IOException e) { 
	                	 e.printStackTrace();
	                 }       
	                 catch (IndexOutOfBoundsException e) {
	                	 e.printStackTrace();
	                 }
	            }
	         } catch (ClientProtocolException e) {
	             Error = e.getMessage();
	             cancel(true);
	         } catch (IOException e) {
	             Error = e.getMessage();
	             cancel(true);
	         }
	         return null;
	     }
	     
	     protected void onPostExecute(Void unused) {
	           
	     }
	 }
	
    /**
     * Last task in the chain. It downloads with a plain stream copy rather than HttpClient, parses
     * a monthly table with 8 columns, and is the only task that opens te_tab.
     */
    private class doDownload extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;

        /**
         * Downloads the monthly radiation table to Daten_me.txt. It fills Hh to Td and the
         * Angaben2_me and Angaben3 texts, and opens te_tab when they are read.
         */
        protected Void doInBackground(String... urls) {
        	int count;
        	// getFilesDir is the folder that openFileInput reads from, so the file written below
        	// at directory/Daten_me.txt is the one read back by name.
        	ContextWrapper cw = new ContextWrapper(getBaseContext());
            File directory = cw.getFilesDir();
            File dir= Environment.getExternalStorageDirectory();
        	
        	Log.i("FILE_NAME", "dir is:" + directory);
            if (!dir.exists())
            { dir.mkdirs();}
        	try {
        		URL url = new URL(urls[0]);

        		Log.i("FILE_URLLINK", "File URL is "+ url);

        			URLConnection connection = url.openConnection();

        			connection.connect();
        			// might be -1: server did not report the length
        			int lenghtOfFile = connection.getContentLength();

        			// download the file
        			InputStream input = new BufferedInputStream(url.openStream());
        			// FileOutputStream replaces any earlier Daten_me.txt. The loop copies the body
        			// in 1024-byte chunks until read returns -1.
        			OutputStream output = new FileOutputStream(directory+"/Daten_me.txt");

        				byte data[] = new byte[1024];
        				long total = 0;
        				while ((count = input.read(data)) != -1) {
        				total += count;

        				output.write(data, 0, count);
        				}
        				output.flush();
        				output.close();
        				input.close();

		        			 InputStream instream = openFileInput("Daten_me.txt"); 			
		                    if ( instream != null ) {
		                         InputStreamReader inputreader = new InputStreamReader(instream);
		                         BufferedReader buffreader = new BufferedReader(inputreader);
		                         String line;
		                         int linerow = 0;
		                         month.clear();
								 Hh.clear();
							  	 Hopt.clear();
							  	 Hn.clear();
							  	 Iopt.clear();
							  	 TL.clear();
							  	 DG.clear();
							  	 Td.clear();
		                         while (( line = buffreader.readLine()) != null) { 
		                        	 linerow ++;
		                             if (linerow < 7)
		                             {
		                            	 continue;
		                             }
		                        	 if (linerow > 20)
		                             {
		                            	 break;
		                             }
		                          	 if(line.isEmpty())
									 {break;}
									 String[] row = line.split("\t\t");
		                        	  
		                           	 month.add(row[0]);
				                     Hh.add(row[1]);
				                     Hopt.add(row[2]);
				                     Hn.add(row[3]);
				                     Iopt.add(row[4]);
				                     TL.add(row[5]);
				                     DG.add(row[6]);
				                     Td.add(row[7]);
		                        	 }
		                        	
		                     
		                    }	             
		                     
		                     instream.close();
        				
        				
    				} catch (Exception e) {
    	               e.printStackTrace();
        	            
        	            Log.i("ERROR ON DOWNLOADING FILES","ERROR IS"+e);
        	            // An earlier run's file must not be read below as this run's answer.
        	            deleteFile("Daten_me.txt");
        			}
        		
        	   
        	    // readLine drops line endings and nothing is added between lines, so the whole
        	    // file becomes one string. A phrase split across two lines is therefore joined
        	    // without a space.
        	    ret = "";
        	    try {
        	    	
        	        InputStream inputStream = openFileInput("Daten_me.txt");
        	
        	        if ( inputStream != null )
        	        {
        	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        	            String receiveString = "";
        	            StringBuilder stringBuilder = new StringBuilder();
        	            
        	            while ( (receiveString = bufferedReader.readLine()) != null )
        	            {
        	                stringBuilder.append(receiveString);
        	            }
        	            
        	            inputStream.close();
        	            ret = stringBuilder.toString();
        	        }
        	    }
        	    catch (FileNotFoundException e)
        	    {}
        	    catch (IOException e)
        	    {}
        	
        	    
			    // Skipping 31 characters drops the 28-character phrase and 3 more. This assumes
			    // "deg" first appears after the phrase. A missing marker throws from substring,
			    // and then te_tab is not opened.
			    try {
			    // With ret empty, both indexOf calls return -1, and substring(-1, -1) throws
			    // StringIndexOutOfBoundsException. That is an IndexOutOfBoundsException, so the
			    // catch below skips opening te_tab.
			    String substr_neig = ret.substring(ret.indexOf("Optimal inclination angle is"),ret.indexOf("deg"));
			    String substr_neig_komplett = substr_neig.substring(31);
			    Angaben2_me=getString(R.string.Optimale_Neigung_betraegt)+": "+substr_neig_komplett+"°";
			    
			    // Takes the text from "due to shadowing" up to the first "%" in the whole text,
			    // then skips 34 characters. The first "%" must come after that phrase or substring
			    // throws as well.
			    substr_neig = ret.substring(ret.indexOf("due to shadowing"),ret.indexOf("%"));
			    substr_neig_komplett = substr_neig.substring(34);
			    Angaben3=getString(R.string.Jaehrliche_Einstrahlungsdefizit_vom_Schatten)+": "+substr_neig_komplett+"%";
        	    
        	    
        	    	// finish() removes this activity once te_tab is started, so going back skips
        	    	// this loading screen.
        	    	Intent i1 = new Intent(te_tabvor.this, te_tab.class); 
    		        startActivity(i1); 
    		        finish();
			    } catch (IndexOutOfBoundsException e) {
			    	e.printStackTrace();
			    }
    
				return null;
        }
        
        /**
         * Runs on the UI thread after doInBackground returns. This task never calls cancel, so the
         * dialog is closed here whether or not te_tab opened.
         */
        protected void onPostExecute(Void unused) {
        	dismissDownloadDialog();
        }
    }
}
