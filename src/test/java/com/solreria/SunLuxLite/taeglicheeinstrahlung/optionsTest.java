package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.solreria.SunLuxLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the options preference screen opened from te_main. click taps one list row using a view
 * made by the adapter, then idles the looper so dialogs and listeners run. The test edits
 * pv_install at position 3 through its EditText dialog, ticks the optazi check box at position 0,
 * and checks both the titles and the values stored in the default SharedPreferences.
 */
@RunWith(RobolectricTestRunner.class)
public class optionsTest {

	static void click(options screen, int position) {
		ListView list = screen.getListView();
		// The position is passed both as position and as row id. The row view is a new one from
		// the adapter, not the one on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editedValuesAreStoredAndShownAsTitle() {
		te_main main = Flow.main();
		main.get_options_Click(null);
		options screen = Robolectric.buildActivity(options.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// Opening options shows the testversion toast.
		assertEquals(screen.getString(R.string.testversion), ShadowToast.getTextOfLatestToast());

		click(screen, 3); // pv_install
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) edit.findViewById(android.R.id.edit)).setText("2.5");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once confirmed, pv_install's title becomes the stored value "2.5".
		assertEquals("2.5", screen.findPreference("pv_install").getTitle());

		click(screen, 0); // optazi, a check box: no listener, its title stays
		assertEquals(screen.getString(R.string.Optimale_Orientierung_berechnen),
				screen.findPreference("optazi").getTitle());

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(screen);
		// The typed value is stored as the string "2.5". One click turns optazi from its default
		// false to true.
		assertEquals("2.5", settings.getString("pv_install", null));
		assertTrue(settings.getBoolean("optazi", false));
	}
}
