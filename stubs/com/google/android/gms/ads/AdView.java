/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves. Called members
 * only. The banner is an empty view: no ad server exists, so its loads bring nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Empty here, whereas AdMob requests an ad for the banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
