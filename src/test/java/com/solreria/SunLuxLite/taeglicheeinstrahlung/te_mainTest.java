package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.solreria.SunLuxLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests te_main's start screen in the Lite edition: a twelve-entry month spinner starting at "1",
 * the hidden gps_ok and neig_ok marks, the ad view's text, and a purchase dialog shown on start.
 * The positive button starts a market VIEW intent for the Pro package, and the negative one only
 * closes the dialog. The two info menu items each open a dialog with their own title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class te_mainTest {

	@Test
	public void startScreenShowsPurchaseDialogAndKaufenSendsStoreIntent() {
		te_main activity = Robolectric.buildActivity(te_main.class).setup().get();

		Spinner months = activity.findViewById(R.id.spinner_monate);
		assertEquals(12, months.getCount());
		// The first month is selected at start, shown as "1".
		assertEquals("1", months.getSelectedItem().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gps_ok).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.neig_ok).getVisibility());
		assertEquals("Anzeige", ((TextView) activity.findViewById(R.id.adView3)).getText().toString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The idle call runs the button's posted handling before the started intents are read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// getNextStartedActivity takes the intent off the queue, so a second call would not return
		// it again.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solreria.SunLuxPro", store.getDataString());
	}

	@Test
	public void abbrechenOnlyClosesThePurchaseDialog() {
		// Even after a pause and a resume, the latest alert dialog is showing.
		te_main activity = Robolectric.buildActivity(te_main.class).setup().pause().resume().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Abbrechen starts nothing, so no store intent is queued.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void infoMenuShowsGpsAndOrientationDialogs() {
		te_main activity = Robolectric.buildActivity(te_main.class).setup().get();
		// Each row holds a menu item id, the expected dialog title and the expected body text.
		int[][] items = {{R.id.GPSDaten, R.string.GPS_Daten, R.string.GPS_Daten_text},
				{R.id.OrientierungsDaten, R.string.Orientierungs_Daten, R.string.Neig_Daten_text}};
		for (int[] item : items) {
			shadowOf(activity).clickMenuItem(item[0]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(item[1]), shadowOf(dialog).getTitle());
			assertEquals(activity.getString(item[2]),
					((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		}
	}
}
