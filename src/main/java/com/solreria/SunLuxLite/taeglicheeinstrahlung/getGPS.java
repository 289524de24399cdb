/*
 * Shows the device's current longitude and latitude beside an ad banner and returns them to the
 * caller as strings. GPS_abrufen registers one MyLocationListener with both the GPS and the
 * network provider. Each fix overwrites the two TextViews, so they hold whichever fix arrived
 * last. view1_Click hands back the shown text, and onDestroy removes the listener.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solreria.SunLuxLite.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class getGPS  extends Activity {
	LocationManager locationManager;
	LocationListener locationListener;
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	TextView tvLat;
	TextView tvLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_getgps);
		AdView mAdView = (AdView) findViewById(R.id.adView1);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		GPS_abrufen();
		Toast.makeText(getApplicationContext(),
				getString(R.string.Ortung_wird_durchgefuerht),
				Toast.LENGTH_SHORT).show();

	}
	// GPS Argumente abrufen 
	public void GPS_abrufen() {
			
		
			locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		    locationListener  = new MyLocationListener();
		    // A minimum time of 0 ms and distance of 0 m requests every update the provider
		    // produces.
		    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				    		0, 0, locationListener );
		    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				    		0, 0, locationListener );  
		}
	// GPS Koordinaten zurückgeben
	public void view1_Click(View v) {
		tvLng = (TextView) findViewById(R.id.te_gps_long);
		tvLat = (TextView) findViewById(R.id.te_gps_Breit);
		// The longitude view stays empty until a first fix arrives, and nothing is returned until
		// then; only longitude is checked because both views are written together.
		if (tvLng.getText().toString().isEmpty()){
			Toast.makeText(getApplicationContext(),
					getString(R.string.Bitte_ueberpruefen_Sie),
					Toast.LENGTH_SHORT).show();
		}
		else{
		Intent resultData = new Intent();
		// The coordinates go back as the plain decimal text shown, for example "8.6821".
		resultData.putExtra("tvLng",
				tvLng.getText().toString());
		resultData.putExtra("tvLat",
				tvLat.getText().toString());
		setResult(Activity.RESULT_OK, resultData);
		finish();}
	}
	
	public class MyLocationListener implements LocationListener{

		@Override
		public void onLocationChanged(Location location) {
			// String.valueOf writes the full double value, not a rounded one.
			tvLng = (TextView) findViewById(R.id.te_gps_long);
			tvLng.setText(
					String.valueOf(location.getLongitude()));
			
			tvLat = (TextView) findViewById(R.id.te_gps_Breit);
			tvLat.setText(
					String.valueOf(location.getLatitude()));
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Called when a provider this listener is registered with is turned off.
			Toast.makeText(getApplicationContext(),
					getString(R.string.Um_die_Ortung),
					Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
			Toast.makeText(getApplicationContext(),
					getString(R.string.GPS_ein),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			
		}

	}
	
	@Override
	protected void onDestroy() {
		// However the screen is left, the updates that GPS_abrufen requested end with it.
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
