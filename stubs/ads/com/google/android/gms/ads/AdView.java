/*
 * Stand-in for the Google Mobile Ads banner: the ad service is not rebuilt here. A plain grey
 * bar that loadAd labels as an ad, so that the app's layouts and calls run without the SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Labels the view at once, unlike the SDK's loadAd, which fetches asynchronously.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("Anzeige");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}
}
