/*
 * Shows the phone's tilt and compass orientation live from the orientation sensor. The user can
 * freeze the reading, either at once or after a short beeping countdown, correct either value by
 * hand, and hand both back to the calling activity. Sensor_abrufen registers the activity as
 * listener, and onSensorChanged passes each orientation event to Sensor_anzeigen, which writes the
 * two TextViews. Stopping unregisters the listener, so the last values stay on screen, and shows
 * the edit icons for the two dialogs. view2_Click then returns whatever text the views hold,
 * whether measured or typed.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solreria.SunLuxLite.R;

public class getDeg extends Activity implements SensorEventListener {
	
	private SensorManager sensorManager;
	/**
	 * Created fresh on every countdown tick in sensor_zeit_Click: mp gives the short beep of each
	 * tick, mp_long the long beep at the end.
	 */
	public MediaPlayer mp;
	public MediaPlayer mp_long;
	/**
	 * Kept so the dialogs in edit_neig_Click and edit_or_Click can be built and inflated from this
	 * activity.
	 */
	final Context context = this;
	private TextView ac_sensor;
	private TextView ac_sensor_or;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_getdeg);
		Sensor_abrufen();
	}
	//Argumente der Sensoren abrufen
	public void Sensor_abrufen(){
		// Looks the views up again on each call, then registers this activity for the orientation
		// sensor at the fastest rate; sensor_weiter_Click and sensor_zeit_Click call it again to
		// resume after a stop.
		ac_sensor = (TextView) findViewById(R.id.textNeigung2);
		ac_sensor_or = (TextView) findViewById(R.id.textOrientierung);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
	}
	// Sensor Wert (0-360°)
	private void Sensor_anzeigen(SensorEvent event) {
		float[] values = event.values;
		// Orientationstand
		float y = values[0];
		// Neigungstand
		float z = values[1];
		// Folds the tilt to its magnitude, so -35 and 35 both show 35.
		if (z < 0) {
			z = z * -1;
		}
		// Fehlerabfang
		if (z > 91) {
			// Above 91 the text becomes the marker "max", which view2_Click checks before
			// returning anything.
			ac_sensor.setText("max");
		}
		// Ausgabe Neigungsarguments in Textview
		if (z <= 91) {
			// Rounded to whole degrees, so 42.6 shows as 43°.
			String output = String.format("%.0f", z);
			ac_sensor.setText(output + "\u00B0");
		}
		// Bearings above 180 are mapped to negative angles, so the shown range runs from -180 to
		// 180: 250 becomes 360 - 250 = 110, then -110.
		if (y > 180) {
			y = 360 - y;
			y = y * -1;
		}
		// Ausgabe Orientierungsarguments in Textview
		String output_or = String.format("%.0f", y);
		ac_sensor_or.setText(output_or + "\u00B0");
	}
	//manuelles  Bearbeiten der Neigung
	public void edit_neig_Click(View v) {
		// The OK button writes whatever the user typed, unchecked, followed by a degree sign, so
		// typing 30 shows 30° and an empty entry shows only the sign.
		ac_sensor = (TextView) findViewById(R.id.textNeigung2);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptView);

		final EditText userInput = (EditText) promptView
				.findViewById(R.id.editTextDialogUserInput);
		// set dialog message
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// get user input and set it to result
						// edit text
						ac_sensor.setText(userInput.getText() + "\u00B0");
					}
				})

				.setNegativeButton(getString(R.string.Abbrechen),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	//manuelles  Bearbeiten der Orientierung
	public void edit_or_Click(View v) {
		// Same dialog as edit_neig_Click, but the typed text goes to the orientation view.
		ac_sensor_or = (TextView) findViewById(R.id.textOrientierung);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptView);

		final EditText userInput = (EditText) promptView
				.findViewById(R.id.editTextDialogUserInput);
		// set dialog message
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// get user input and set it to result
						// edit text
						ac_sensor_or.setText(userInput.getText() + "\u00B0");
					}
				})

				.setNegativeButton(getString(R.string.Abbrechen),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}


	public void sensor_stop_Click(View v) {
		ImageView edit_neig = (ImageView)findViewById(R.id.image_edit_neig);
		ImageView edit_or = (ImageView)findViewById(R.id.Image_edit_or);
		// Unregistering freezes both views at the last event's values, and the edit icons are
		// offered only while measuring is off.
		sensorManager.unregisterListener(this);
		Toast.makeText(getApplicationContext(),
				getString(R.string.Mesung_gestoppt),
				Toast.LENGTH_SHORT).show();
		edit_neig.setVisibility(View.VISIBLE);
		edit_or.setVisibility(View.VISIBLE);

	}

	public void sensor_weiter_Click(View v) {
		ImageView edit_neig = (ImageView)findViewById(R.id.image_edit_neig);
		ImageView edit_or = (ImageView)findViewById(R.id.Image_edit_or);
		// Registering again lets live values overwrite any typed ones, so the edit icons are
		// hidden while measuring.
		Sensor_abrufen();
		Toast.makeText(getApplicationContext(),
				getString(R.string.Mesung_erfolgt),
				Toast.LENGTH_SHORT).show();
		edit_neig.setVisibility(View.INVISIBLE);
		edit_or.setVisibility(View.INVISIBLE);
	}
	public void sensor_zeit_Click(View v) {
		
		Sensor_abrufen();

		// Counts down 3200 ms with a tick every 1000 ms and beeps on each tick, so the reading is
		// frozen about 3.2 seconds after the press.
		new CountDownTimer(3200, 1000) {

			public void onTick(long millisUntilFinished) {
				// Every tick releases the previous tick's players and creates new ones, so
				// onFinish plays the mp_long from the last tick.
				if (mp != null) {
					mp.release();
				}
				if (mp_long != null) {
					mp_long.release();
				}
				mp = MediaPlayer.create(getDeg.this.getApplicationContext(),
						R.raw.beep);
				mp_long = MediaPlayer.create(
						getDeg.this.getApplicationContext(), R.raw.beep_long);
				mp.start();
			}

			public void onFinish() {
				// Stopping here freezes the values and shows the edit icons exactly as the stop
				// button does, before the long beep marks the end.
				sensor_stop_Click(v);
				mp_long.start();

			}
		}.start();

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events from any other sensor type are ignored.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			Sensor_anzeigen(event);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back unregisters the sensor and finishes the activity before the default key handling
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			sensorManager.unregisterListener(this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// However the screen is left, the listener is removed with it.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	//Zurueckgeben der Argumente
	public void view2_Click(View v) {
		ac_sensor = (TextView) findViewById(R.id.textNeigung2);
		ac_sensor_or = (TextView) findViewById(R.id.textOrientierung);
		// The "max" marker from Sensor_anzeigen blocks returning an out-of-range tilt and shows a
		// toast instead.
		if (ac_sensor.getText().toString().equals("max")) {
			Toast.makeText(getApplicationContext(), "Bitte Neigung \u00fcberpr\u00fcfen",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent resultData = new Intent();
			// Values go back as the displayed text with the degree sign included, for example
			// "43°" and "-110°"; neig_ok is always "1" on this path.
			resultData.putExtra("ac_sensor", ac_sensor.getText().toString());
			resultData.putExtra("ac_sensor_or",
					ac_sensor_or.getText().toString());
			resultData.putExtra("neig_ok", "1");
			setResult(Activity.RESULT_OK, resultData);
			finish();
		}
	}
}
