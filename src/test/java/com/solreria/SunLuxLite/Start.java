/*
 * Starts a local PvgisServer, writes its URL to the "pvgis_url" preference, builds te_main through
 * create, start and resume, and then dumps two screens: the activity's window and the latest alert
 * dialog. For each screen, show prints every visible non-empty text in depth-first order and
 * renders the view tree into a PNG file. The preference is written before the activity is built.
 * The server is stopped only after both screens are written.
 */
package com.solreria.SunLuxLite;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solreria.SunLuxLite.taeglicheeinstrahlung.te_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;

import pvgis.PvgisServer;

/**
 * The start: runs the launcher activity te_main in Robolectric with the PVGIS stand-in behind
 * it, prints the texts on screen and writes screenshots under target/. Surefire leaves it out of
 * the test run: start it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void te_main() throws IOException {
		PvgisServer pvgis = PvgisServer.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pvgis_url", pvgis.url()).commit();

		te_main activity = Robolectric.buildActivity(te_main.class).setup().get();
		show("te_main", activity.getWindow().getDecorView(), "target/te_main.png");
		// This is taken to be the dialog te_main shows on start. If no alert dialog was shown,
		// this is null and the next line throws.
		AlertDialog kaufen = ShadowAlertDialog.getLatestAlertDialog();
		show("Kaufdialog", kaufen.getWindow().getDecorView(), "target/te_main_kaufen.png");
		pvgis.stop();
	}

	static void show(String name, View root, String png) throws IOException {
		System.out.println("== " + name + " (" + png + ")");
		printTexts(root);
		// The bitmap takes the root's laid-out size. A width or height of zero makes createBitmap
		// throw, so the view must already be measured and laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void printTexts(View view) {
		// A hidden or gone view is skipped together with its whole subtree, so texts inside an
		// invisible container are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
