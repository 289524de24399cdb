/*
 * Hosts three fragment tabs for the irradiance screens under one options menu: the first and third
 * tabs show testverion, and the middle one shows getSource, which is selected at start.
 * onOptionsItemSelected dispatches by menu id. One diagram item opens te_plot, three help items
 * load a raw HTML resource through readTextFromResource into a WebView dialog, and one share item
 * sends te_tabvor.Content as plain text. The remaining listed items show the testversion toast.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.solreria.SunLuxLite.R;
import com.solreria.SunLuxLite.getSource;
import com.solreria.SunLuxLite.testverion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Diese Klasse zeigt die 3 Tabs an
public class te_tab extends FragmentActivity {
	private ShareActionProvider mShareActionProvider;

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_tab);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab, since it gives the host the fragment manager and the
		// R.id.realtabcontent container that the tab fragments are placed into.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// Each tab is created from its fragment class with a null argument bundle; the tag strings
		// identify the tabs within the host.
		mTabHost.addTab(
				mTabHost.newTabSpec("pvschaetzung").setIndicator(
						this.getString(R.string.PV_Schaetzung)),
				testverion.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("taeglicheeinstrahlung").setIndicator(
						this.getString(R.string.Taegliche_Einstrahlung)),
				getSource.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("monatlicheeinstrahlung").setIndicator(
						this.getString(R.string.Monatliche_Einstrahlung)),
				testverion.class, null);

		// der Start mit dem Tab 2 - Taegliche Einstrahlung und Diagramme
		mTabHost.setCurrentTab(1);
	}

	private static final int PROGRESS_DIALOG = 1;
	private ProgressDialog progressDialog;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.te_tab, menu);

		return true;
	}

	// Menu Item
	// Action wenn ein Menueintrag angeklickt wird
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every handled id returns true to consume the event; only ids not listed here reach the
		// superclass, whose result is returned instead.
		boolean result = true;

		int id = item.getItemId();
		if (id == R.id.Diagramm12) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();
		} else if (id == R.id.Diagramm11) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();
		} else if (id == R.id.Diagramm2) {
			// te_plot is started with no extras, so the fields it reads from the intent come out
			// null; the chart data comes from te_tabvor's static lists.
			Intent te_plot1 = new Intent(this, te_plot.class);
			startActivity(te_plot1);
		} else if (id == R.id.Diagramm3) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();
		} else if (id == R.id.Help_PV) {
			dialog(readTextFromResource(R.raw.pv));

		} else if (id == R.id.Help_ME) {
			dialog(readTextFromResource(R.raw.me));

		} else if (id == R.id.Help_TE) {
			dialog(readTextFromResource(R.raw.te));

		} else if (id == R.id.Share_ME) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();

		} else if (id == R.id.Share_TE) {
			Intent intent_te = new Intent(
					android.content.Intent.ACTION_SEND);
			intent_te.setType("text/plain");
			intent_te.putExtra(android.content.Intent.EXTRA_SUBJECT,
					this.getString(R.string.Taegliche_Einstrahlung));
			// The shared body is whatever te_tabvor.Content holds when the item is tapped, with a
			// fixed suffix appended; createChooser lets the user pick the receiving app.
			intent_te.putExtra(android.content.Intent.EXTRA_TEXT,
					te_tabvor.Content + " Created with the Android App - SunLux");
			startActivity(Intent.createChooser(intent_te,
					"How do you want to share?"));

		} else if (id == R.id.Share_PV_no_opt) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();

		} else if (id == R.id.Share_PV_opt) {
			Toast.makeText(te_tab.this, getString(R.string.testversion),
					Toast.LENGTH_LONG).show();

		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	// Menueintrag Help: nur eine Funktion fuer alle Menueangaben
	// er liest die Textdateien aus und stellt diese in einem Dialog dar
	public void dialog(String Source) {

		// The text is rendered as HTML in a WebView that forms the dialog's whole content, so the
		// help files may contain markup.
		WebView webview = new WebView(this);
		webview.loadData(Source, "text/html", "UTF-8");
		// HTML formatierte Data darstellen
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		// utf-8 fuer deutsche spezielle Zeichen
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		dialog.setView(webview);

		// The Ok button only dismisses the dialog and changes no other state.
		dialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}

				});
		dialog.show();
	}

	// Textdateien aus dem Verzeichnis raw auslesen

	private String readTextFromResource(int resourceID) {
		// Reads one byte at a time until read() returns -1 at end of stream, then decodes all
		// bytes with ByteArrayOutputStream.toString(), which uses the platform default charset. On
		// IOException the stack trace is printed and whatever bytes were read so far are returned,
		// possibly an empty string.
		InputStream raw = getResources().openRawResource(resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			int i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();
			}
			raw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream.toString();
	}

}
