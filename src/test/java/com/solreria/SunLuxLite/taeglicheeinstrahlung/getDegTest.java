package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solreria.SunLuxLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class getDegTest {

	/** The host's part: an orientation sensor, then te_main starts getDeg. */
	static getDeg open(te_main main) {
		SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		main.get_NEIG_Click(null);
		return Robolectric.buildActivity(getDeg.class, shadowOf(main).peekNextStartedActivity()).setup().get();
	}

	static void orientation(getDeg deg, float azimuth, float tilt) {
		SensorManager sm = (SensorManager) deg.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent event = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				new float[] {azimuth, tilt, 0}).build();
		shadowOf(sm).sendSensorEventToListeners(event);
	}

	@Test
	public void measuredAndEditedValuesAreReturnedToTeMain() {
		te_main main = Flow.main();
		getDeg deg = open(main);
		orientation(deg, 170.4f, 35.6f);
		assertEquals("36\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals("170\u00B0", Flow.text(deg, R.id.textOrientierung));

		deg.sensor_stop_Click(deg.findViewById(R.id.textNeigung2));
		orientation(deg, 10, 10);
		assertEquals("36\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals(View.VISIBLE, deg.findViewById(R.id.Image_edit_or).getVisibility());
		deg.findViewById(R.id.Image_edit_or).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("-20");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-20\u00B0", Flow.text(deg, R.id.textOrientierung));

		deg.view2_Click(null);
		Intent request = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(request, shadowOf(deg).getResultCode(), shadowOf(deg).getResultIntent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.neig_ok).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.neig_nok).getVisibility());
		assertEquals("36\u00B0", main.tvNeig);
		assertEquals("-20\u00B0", main.tvOr);
	}

	@Test
	public void tiltAndAzimuthRulesAndMaxIsRefused() {
		getDeg deg = open(Flow.main());
		orientation(deg, 270, -30);
		assertEquals("30\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals("-90\u00B0", Flow.text(deg, R.id.textOrientierung));
		orientation(deg, 90, 95);
		assertEquals("max", Flow.text(deg, R.id.textNeigung2));
		assertEquals("90\u00B0", Flow.text(deg, R.id.textOrientierung));

		deg.view2_Click(null);
		assertEquals("Bitte Neigung \u00fcberpr\u00fcfen", ShadowToast.getTextOfLatestToast());
		assertFalse(deg.isFinishing());
	}

	@Test
	public void continueMeasuresAgainAndCountdownBeepsThenStops() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		getDeg deg = open(Flow.main());
		View stop = deg.findViewById(R.id.textNeigung2);
		deg.sensor_stop_Click(stop);
		deg.sensor_weiter_Click(stop);
		assertEquals(deg.getString(R.string.Mesung_erfolgt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		orientation(deg, 0, 20);
		assertEquals("20\u00B0", Flow.text(deg, R.id.textNeigung2));

		deg.sensor_zeit_Click(stop);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(deg.mp).getState());
		assertEquals(View.INVISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(deg.mp_long).getState());
		assertEquals(deg.getString(R.string.Mesung_gestoppt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		orientation(deg, 0, 40);
		assertEquals("20\u00B0", Flow.text(deg, R.id.textNeigung2));
	}
}
