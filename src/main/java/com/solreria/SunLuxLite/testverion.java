package com.solreria.SunLuxLite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tab fragment of the Lite edition that shows the test-version notice in place of a tab of the
 * full version.
 */
public class testverion extends Fragment {

	/**
	 * The notice is built in code, so the tab needs no layout of its own. setPadding takes pixels,
	 * not dp.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.testversion);
		return text;
	}
}
