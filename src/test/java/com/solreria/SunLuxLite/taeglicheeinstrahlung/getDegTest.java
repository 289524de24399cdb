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
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solreria.SunLuxLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Tests getDeg, the tilt and orientation screen that te_main starts. open registers an orientation
 * sensor, clicks te_main's tilt button and builds getDeg from the intent te_main started.
 * orientation sends one event with an azimuth and a tilt to every listener. The tests trace how
 * readings become displayed degrees, how stopping, editing and the countdown freeze them, and how
 * the result reaches te_main through receiveResult.
 */
@RunWith(RobolectricTestRunner.class)
public class getDegTest {

	/** The host's part: an orientation sensor, then te_main starts getDeg. */
	static ActivityController<getDeg> open(te_main main) {
		// The sensor is added before getDeg is built, so getDefaultSensor finds it when getDeg
		// starts listening.
		SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		main.get_NEIG_Click(null);
		// peekNextStartedActivity leaves the intent queued. A later getNextStartedActivity on main
		// still returns it as the request to answer.
		return Robolectric.buildActivity(getDeg.class, shadowOf(main).peekNextStartedActivity()).setup();
	}

	/**
	 * The event values are azimuth, tilt and a third value of 0.
	 */
	static void orientation(getDeg deg, float azimuth, float tilt) {
		SensorManager sm = (SensorManager) deg.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent event = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				new float[] {azimuth, tilt, 0}).build();
		shadowOf(sm).sendSensorEventToListeners(event);
	}

	@Test
	public void measuredAndEditedValuesAreReturnedToTeMain() {
		te_main main = Flow.main();
		getDeg deg = open(main).get();
		orientation(deg, 170.4f, 35.6f);
		// A reading of 35.6 shows as 36° and 170.4 as 170°, so both are rounded to whole degrees.
		assertEquals("36\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals("170\u00B0", Flow.text(deg, R.id.textOrientierung));

		// After stop, a new event (10, 10) leaves the tilt at 36°, and the orientation edit icon
		// appears.
		deg.sensor_stop_Click(deg.findViewById(R.id.textNeigung2));
		orientation(deg, 10, 10);
		assertEquals("36\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals(View.VISIBLE, deg.findViewById(R.id.Image_edit_or).getVisibility());
		deg.findViewById(R.id.Image_edit_or).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("-20");
		// The positive button stores the typed "-20" as the orientation. The idle call runs the
		// posted dialog work before the text is read.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-20\u00B0", Flow.text(deg, R.id.textOrientierung));

		deg.view2_Click(null);
		Intent request = shadowOf(main).getNextStartedActivity();
		// getDeg's result code and intent are handed to te_main, which then shows neig_ok and
		// holds the measured tilt and the edited orientation.
		shadowOf(main).receiveResult(request, shadowOf(deg).getResultCode(), shadowOf(deg).getResultIntent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.neig_ok).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.neig_nok).getVisibility());
		assertEquals("36\u00B0", main.tvNeig);
		assertEquals("-20\u00B0", main.tvOr);
	}

	@Test
	public void tiltAndAzimuthRulesAndMaxIsRefused() {
		ActivityController<getDeg> screen = open(Flow.main());
		getDeg deg = screen.get();
		// An azimuth of 270 shows as -90° (360 subtracted) while 90 stays 90°. A tilt of -30 shows
		// as 30°.
		orientation(deg, 270, -30);
		assertEquals("30\u00B0", Flow.text(deg, R.id.textNeigung2));
		assertEquals("-90\u00B0", Flow.text(deg, R.id.textOrientierung));
		// A tilt of 95 shows "max". Returning with "max" is refused with a toast, and getDeg stays
		// open.
		orientation(deg, 90, 95);
		assertEquals("max", Flow.text(deg, R.id.textNeigung2));
		assertEquals("90\u00B0", Flow.text(deg, R.id.textOrientierung));

		deg.view2_Click(null);
		assertEquals("Bitte Neigung \u00fcberpr\u00fcfen", ShadowToast.getTextOfLatestToast());
		assertFalse(deg.isFinishing());

		// returning the values ends the measuring
		orientation(deg, 90, 45);
		deg.view2_Click(null);
		screen.pause().stop().destroy();
		assertFalse(shadowOf((SensorManager) deg.getSystemService(Context.SENSOR_SERVICE)).hasListener(deg));
	}

	@Test
	public void continueMeasuresAgainAndCountdownBeepsThenStops() {
		// Every media source reports 200 ms length and no preparation delay, so the shadow players
		// can prepare and finish playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		getDeg deg = open(Flow.main()).get();
		View stop = deg.findViewById(R.id.textNeigung2);
		deg.sensor_stop_Click(stop);
		// Continue after stop shows Mesung_erfolgt, hides the tilt edit icon and lets new readings
		// through again (20°).
		deg.sensor_weiter_Click(stop);
		assertEquals(deg.getString(R.string.Mesung_erfolgt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		orientation(deg, 0, 20);
		assertEquals("20\u00B0", Flow.text(deg, R.id.textNeigung2));

		// The first idle runs the countdown's first tick. Its two players are kept to check that
		// the next tick releases them.
		deg.sensor_zeit_Click(stop);
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer firstBeep = deg.mp;
		MediaPlayer firstLong = deg.mp_long;
		// After 1.5 s the first tick's players are in END, and the current beep, which lasts 200
		// ms, has completed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// each tick's players are released at the next one
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstBeep).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstLong).getState());
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(deg.mp).getState());
		assertEquals(View.INVISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		// Three more seconds end the countdown: the long beep has played, Mesung_gestoppt is
		// shown, the edit icon is back, and a later event of 40 leaves the tilt at 20°.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(deg.mp_long).getState());
		assertEquals(deg.getString(R.string.Mesung_gestoppt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, deg.findViewById(R.id.image_edit_neig).getVisibility());
		orientation(deg, 0, 40);
		assertEquals("20\u00B0", Flow.text(deg, R.id.textNeigung2));
	}
}
