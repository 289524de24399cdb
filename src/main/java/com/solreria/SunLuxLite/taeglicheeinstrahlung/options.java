/*
 * Preference screen loaded from te_main_options that shows a test-version toast when it opens and
 * makes the pv_install and pv_verlust entries display their latest value as their title.
 */
package com.solreria.SunLuxLite.taeglicheeinstrahlung;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.solreria.SunLuxLite.R;

public class options extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.te_main_options);
		findPreference("pv_install").setOnPreferenceChangeListener(this);
		findPreference("pv_verlust").setOnPreferenceChangeListener(this);
		
		CharSequence text = getString(R.string.testversion);
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();

	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast requires both registered keys to be EditTextPreferences, and returning true
		// lets the new value be saved.
		EditTextPreference editTextPref = (EditTextPreference) preference;
		String newTitle = newValue.toString();

		Log.i("notification", "New Host: " + newTitle);

		editTextPref.setTitle(newTitle);

		return true;
	}

}
